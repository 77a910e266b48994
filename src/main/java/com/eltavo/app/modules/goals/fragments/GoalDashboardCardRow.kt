/*
 * Holds one row of a goal dashboard card; amounts and the target date are carried as strings, and
 * isLoading defaults to false.
 */
package com.eltavo.app.modules.goals.fragments

class GoalDashboardCardRow(
    // list section
    val rowType: GoalDashboardCardRowType,
    // list item
    val title: String? = null,
    val goalAmount: String? = null,
    val balanceAgainstGoal: String? = null,
    val achievedPercentage: Double? = null,
    val targetDate: String? = null,

    val isLoading: Boolean = false
)
