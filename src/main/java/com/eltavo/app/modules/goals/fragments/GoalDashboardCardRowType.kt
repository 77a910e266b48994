/*
 * Row kinds of a goal dashboard card, each with a numeric view-type id.
 */
package com.eltavo.app.modules.goals.fragments

enum class GoalDashboardCardRowType(val id: Int) {
    HeaderRow(0),
    DescriptionRow(1),
    ProgressRow(2),
    DividerRow(3),
    AchievementsRow(4),
    OneTimeTransferRow(5),
    RecurringTransferRow(6)
}
