/*
 * Defines the contract a goal dashboard uses to report clicks on settings, transfers and
 * achievements, and to pull its card rows, title, achieved state and account from the host.
 */
package com.eltavo.app.modules.goals.fragments

import com.eltavo.app.enums.AchievementType
import com.eltavo.app.models.Account

interface GoalDashboardCallbacks {
    fun onClickSettings()
    fun onClickTransferOneTime()
    fun onClickTransferRecurring()
    fun onClickAchievement(achievementType: AchievementType)

    fun getSummaryCardRows(): List<GoalDashboardCardRow>
    fun getTransferCardRows(): List<GoalDashboardCardRow>
    fun getTitle(): String?
    fun isGoalAchieved(): Boolean
    fun getAccount(): Account?
}
