/*
 * Stores the goals, accounts and loading flag that the goals screen pushes in, and turns them into
 * adapter rows on demand. getGoalsCardRows builds its list from scratch on every call: a header,
 * one status row per goal, then an optional fetch-error row and an optional add row. The setters
 * also reset adapterRows to a single goals-card row.
 */
package com.eltavo.app.modules.goals

import com.eltavo.app.managers.DataManager
import com.eltavo.app.models.Account
import com.eltavo.app.models.FinancialProfile
import com.eltavo.app.models.Goal
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.utils.GoalUtils
import com.eltavo.app.viewmodels.BaseViewModel

class GoalsViewViewModel : BaseViewModel() {
    /**
     * Only ever set from getRowsToShow, so it holds just the one GoalsCard row.
     */
    var adapterRows = listOf<GoalsViewRow>()
        private set

    var accountsList = listOf<Account>()
        private set

    var goalsList = listOf<Goal>()
        private set

    /**
     * Drives the header, fetch-error and add rows. Each goal's own loading state is read from
     * DataManager instead.
     */
    private var loading = false

    fun start() {
        adapterRows = getRowsToShow().toMutableList()
    }

    private fun getRowsToShow(): List<GoalsViewRow> {
        val rows = mutableListOf<GoalsViewRow>()
        rows.add(GoalsViewRow(GoalsViewRowType.GoalsCard))
        return rows
    }

    fun getGoalsCardRows(financialProfile: FinancialProfile?): List<GoalsViewRow> {
        val rows = mutableListOf<GoalsViewRow>()

        rows.add(
            GoalsViewRow(
                GoalsViewRowType.GoalsHeader,
                goalsTotal = getGoalsTotal(),
                goalsCount = goalsList.size,
                isLoading = loading
            )
        )

        for (goal in goalsList) {
            // If no account id matches the goal's parent, account is null. hasScheduledPayments is
            // then null rather than false.
            val account = accountsList.find { it.accountId == goal.parentAccountId }
            val isLoading = DataManager.instance.goalsProfile.isGoalLoading(goal)
            rows.add(
                GoalsViewRow(
                    GoalsViewRowType.GoalsStatusItem, goal = goal, account = account,
                    hasScheduledPayments = account?.payments?.isNotEmpty(),
                    isLoading = isLoading
                )
            )
        }

        // The fetch-error row comes after all goal rows and before the add row.
        if(DataManager.instance.goalsProfile.hasGoalFetchErrors()) {
            rows.add(GoalsViewRow(GoalsViewRowType.GoalsFetchErrorItem, isLoading = loading))
        }

        if (GoalUtils.accountsWithoutGoals(financialProfile).isNotEmpty()) {
            rows.add(GoalsViewRow(GoalsViewRowType.GoalsAddItem, isLoading = loading))
        }

        return rows
    }

    /**
     * Sums balanceAgainstGoal over all goals; for example, 100.0 and 50.5 give
     * formatCurrency(150.5). With no goals it returns an empty string instead of a formatted zero.
     */
    private fun getGoalsTotal(): String {
        var total = 0.0
        for (goal in goalsList) {
            total += goal.balanceAgainstGoal
        }

        return if (goalsList.isNotEmpty()) {
            CurrencyUtil.formatCurrency(total)
        } else {
            ""
        }
    }

    fun setAccountsList(financialProfile: FinancialProfile) {
        accountsList = AccountUtils.accounts(financialProfile).toMutableList()
        adapterRows = getRowsToShow()
    }

    fun setGoals(goals: List<Goal>?) {
        // A null list becomes empty, so the header shows a count of 0 and an empty total.
        goalsList = goals ?: listOf()
        adapterRows = getRowsToShow()
    }

    fun setGoalsLoading(loading: Boolean) {
        this.loading = loading
        adapterRows = getRowsToShow()
    }
}
