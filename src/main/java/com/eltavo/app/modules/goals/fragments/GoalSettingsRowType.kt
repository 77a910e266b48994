/*
 * Kinds of goal settings rows, each with a fixed integer id.
 */
package com.eltavo.app.modules.goals.fragments

enum class GoalSettingsRowType(val id: Int) {
    HeaderRow(0),
    GoalType(1),
    AccountRow(2),
    AmountRow(3),
    DescriptionRow(4)
}
