/*
 * Card kinds of the goal dashboard list, each with a numeric id.
 */
package com.eltavo.app.modules.goals.fragments

enum class GoalDashboardRowType(val id: Int) {
    SummaryCard(0),
    TransferCard(1),
    TransactionsCard(2)
}
