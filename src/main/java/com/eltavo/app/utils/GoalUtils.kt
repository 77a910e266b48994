/*
 * Decides which accounts can carry savings goals: the savings accounts among the profile's active
 * cash accounts. Every function recomputes that list from the profile passed in.
 * accountsWithoutGoals also reads the goals held by the DataManager singleton, so its result
 * changes as goals are added.
 */
package com.eltavo.app.utils

import com.eltavo.app.managers.DataManager
import com.eltavo.app.models.Account
import com.eltavo.app.models.FinancialProfile

class GoalUtils {
    companion object {

        const val PREDICTION_DATE_CAP_YEARS = 50

        fun accountsWithoutGoals(financialProfile: FinancialProfile?): List<Account> {
            return goalEligibleAccounts(financialProfile).filter {
                // An account is kept only when no goal is linked to its id.
                DataManager.instance.goalsProfile.getGoalFromAccountId(it.accountId) == null
            }
        }

        fun goalEligibleAccounts(financialProfile: FinancialProfile?): List<Account> {
            return AccountUtils.savingsAccounts(financialProfile?.cash?.activeAccounts())
        }

        fun isGoalEligibleAccount(financialProfile: FinancialProfile?, accountId: String): Boolean {
            return goalEligibleAccounts(financialProfile).any { it.accountId == accountId }
        }

        fun getAccount(
            financialProfile: FinancialProfile?,
            parentAccountId: String
        ): Account? {
            // Returns null when the id is absent or belongs to an account that is not eligible.
            return goalEligibleAccounts(financialProfile).firstOrNull { it.accountId == parentAccountId }
        }
    }
}
