/*
 * Declares how a goal transfer adapter reports user choices back to its host. The two continue
 * actions and adding an external account must be implemented, while every setter defaults to doing
 * nothing.
 */
package com.eltavo.app.modules.goals

import com.eltavo.app.models.Account
import com.eltavo.app.modules.transfer.GoalSaveBy
import java.util.Date

interface GoalTransferAdapterCallbacks {
    fun onClickFragment1Continue()
    fun onClickFragment2Continue()
    fun setSaveForGoalBy(option: GoalSaveBy) {}
    fun setByDateContributionFrequency(option: String) {}
    fun setByAmountContributionFrequency(frequency: String) {}
    fun addExternalAccount()
    fun setStartDate(startDate: Date) {}
    fun setTargetDate(date: Date) {}
    fun setMemo(memo: String) {}
    fun setFromAccount(account: Account?) {}
    fun setByAmountDollarContribution(amount: Double) {}
}
