package com.eltavo.app.modules.goals.fragments

import com.eltavo.app.models.Account

/**
 * accountBalance and accounts have only getters; changes go through the set methods.
 */
interface GoalSettingsCallbacks {
    val accountBalance: Double
    fun setGoalType()
    val accounts: List<Account>
    fun setDescription(description: String)
    fun setAmount(amount: Double)
    fun setAccount(account: Account)
    fun saveGoalSettings()
    fun deleteGoal()

    fun disableSaveButton()
}
