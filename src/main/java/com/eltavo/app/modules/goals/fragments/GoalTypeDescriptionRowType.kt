/*
 * Row kinds for the goal description list, with ids used as view types.
 */
package com.eltavo.app.modules.goals.fragments

enum class GoalTypeDescriptionRowType(val id: Int) {
    ImageRow(0),
    HeaderRow(1),
    ToggleRow(2),
    DescriptionRow(3),
    RecommendedRow(4)
}
