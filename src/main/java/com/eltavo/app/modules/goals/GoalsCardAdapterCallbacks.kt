/*
 * Hosts must supply the goal rows; the three goal actions default to doing nothing.
 */
package com.eltavo.app.modules.goals

import com.eltavo.app.models.Goal

interface GoalsCardAdapterCallbacks {
    fun getGoalsRows(): List<GoalsViewRow>
    fun addGoal() {}
    fun manageGoal(goal: Goal) {}
    fun fetchFailedGoals() {}
}
