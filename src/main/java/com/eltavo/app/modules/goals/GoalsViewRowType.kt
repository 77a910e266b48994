/*
 * Row kinds for the goals list, each with a numeric id.
 */
package com.eltavo.app.modules.goals

enum class GoalsViewRowType(val id: Int) {
    GoalsCard(0),
    GoalsHeader(1),
    GoalsStatusItem(2),
    GoalsAddItem(3),
    GoalsFetchErrorItem(4)
}
