/*
 * The two tabs on the goal description screen, chosen by the toggle row.
 */
package com.eltavo.app.modules.goals.fragments

enum class GoalTypeDescriptionTab(val id: Int) {
    Overview(0),
    WhyImportant(1)
}
