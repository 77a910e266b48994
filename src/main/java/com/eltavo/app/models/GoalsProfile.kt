/*
 * Keeps one item per goal, built either from goal summaries (ids only, marked loading) or from a
 * full goal list, then updated one goal at a time as fetches finish. Two LiveData streams come out
 * of it: the goals fetched so far, and the ids still loading. Queries look items up by goal id or
 * parent account id, and the first match wins. Updates use postValue, so observers receive the
 * values later and only the newest pending value may arrive.
 */
package com.eltavo.app.models

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Tracks the goals connected to a user's accounts, along with their loading and fetch-error state.
 */
class GoalsProfile {
    /**
     * One slot per goal id; goal stays null until fetched, and fetchError is set only by
     * updateGoal.
     */
    inner class GoalsProfileItem(
        val goalId: String,
        var parentAccountId: String,
        var goal: Goal? = null,
        var fetchError: Boolean = false,
        var loading: Boolean = false,
    )

    /**
     * Null until a list is set and again after clear; queries then return null, false or an empty
     * list.
     */
    private var goalsProfileItems: List<GoalsProfileItem>? = null
    private val _goals = MutableLiveData<List<Goal>>()
    private val _goalsLoading = MutableLiveData<List<String>>(listOf())
    /**
     * Compared by list equality, so the same loading ids in the same order are not posted twice.
     */
    private var lastPostedGoalsLoading: List<String> = listOf()

    val goals: LiveData<List<Goal>>
        get() = _goals

    val goalsLoading: LiveData<List<String>>
        get() = _goalsLoading

    fun clear() {
        goalsProfileItems = null
        _goals.postValue(null)
        updateGoalsLoading()
    }

    fun setFromGoalSummaries(goalSummaries: List<GoalSummary>?) {
        // Carries over an already fetched goal with the same id; for example, summaries for a and
        // b after goal a was loaded keep a's Goal while both are marked loading.
        goalsProfileItems = goalSummaries?.map { summary ->
            GoalsProfileItem(
                goalId = summary.goalId,
                parentAccountId = summary.parentAccountId,
                goal = goalsProfileItems?.firstOrNull { item ->
                    item.goalId == summary.goalId
                }?.goal,
                loading = true
            )
        }?.toList()

        updateGoalsLoading()
    }

    fun setFromGoalsList(goals: List<Goal>?) {
        goalsProfileItems = goals?.map { goal ->
            GoalsProfileItem(
                goalId = goal.goalId,
                parentAccountId = goal.parentAccountId,
                goal = goal,
                loading = false)
        }?.toList()

        // Only items holding a non-null goal are posted.
        _goals.postValue(goalsProfileItems?.mapNotNull { it.goal })

        updateGoalsLoading()
    }

    fun updateGoal(goalId: String, goal: Goal?) {
        // An unknown id changes no item, but goals and loading ids are still posted again.
        goalsProfileItems?.find { it.goalId == goalId }?.apply {
            this.goal = goal
            this.loading = false
            // A null goal marks the fetch as failed.
            this.fetchError = goal == null
        }

        _goals.postValue(goalsProfileItems?.mapNotNull { it.goal })

        updateGoalsLoading()
    }

    private fun updateGoalsLoading() {
        // With no items, nothing is posted.
        goalsProfileItems?.let { goalsProfileItems ->
            goalsProfileItems
                .filter { it .loading }
                .map { it.goalId }
                .let { goalsLoading ->
                    if (lastPostedGoalsLoading != goalsLoading) {
                        lastPostedGoalsLoading = goalsLoading
                        _goalsLoading.postValue(goalsLoading)
                    }
                }
        }
    }

    fun setGoalLoading(goalId: String, isLoading: Boolean) {
        goalsProfileItems?.find { it.goalId == goalId }?.loading = isLoading

        updateGoalsLoading()
    }

    fun hasGoalFetchErrors(): Boolean {
        return goalsProfileItems?.any { it.fetchError } == true
    }

    fun failedToFetchGoal(account: Account?): Boolean {
        // A null account matches no item, because parentAccountId is non-null, so the result is
        // false.
        return goalsProfileItems?.find { it.parentAccountId == account?.accountId }?.fetchError == true
    }

    fun getGoalSummaries(): List<GoalSummary>? {
        return goalsProfileItems?.map {
            GoalSummary(
                goalId = it.goalId,
                parentAccountId = it.parentAccountId
            )
        }
    }

    fun getFailedGoalIds(): List<String> {
        return goalsProfileItems?.filter { it.fetchError }?.map { it.goalId } ?: listOf()
    }

    /**
     * If several goals share an account, the first in list order is returned.
     */
    fun getGoalFromAccountId(accountId: String): Goal? {
        return goalsProfileItems?.firstOrNull { goalsProfileItem ->
            goalsProfileItem.parentAccountId == accountId
        }?.goal
    }

    fun isGoalLoading(account: Account?): Boolean {
        return goalsProfileItems?.find { it.parentAccountId == account?.accountId }?.loading ?: false
    }

    fun isGoalLoading(goal: Goal?): Boolean {
        return goalsProfileItems?.find { it.goalId == goal?.goalId }?.loading ?: false
    }
}
