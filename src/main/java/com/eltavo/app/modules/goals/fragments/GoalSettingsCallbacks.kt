/*
 * Host operations for goal settings: read balance and accounts, set fields, save, delete, disable
 * saving.
 */
package com.eltavo.app.modules.goals.fragments

import com.eltavo.app.models.Account

interface GoalSettingsCallbacks {
    fun getAccountBalance(): Double
    fun setGoalType()
    fun getAccounts(): List<Account>
    fun setDescription(description: String)
    fun setAmount(amount: Double)
    fun setAccount(account: Account)
    fun saveGoalSettings()
    fun deleteGoal()

    fun disableSaveButton()
}
