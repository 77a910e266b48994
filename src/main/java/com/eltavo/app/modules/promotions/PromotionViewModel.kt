/*
 * Builds the display strings and completion flag for a balance promotion, using a Promotion and
 * the cash account found in DataManager's shared financial profile. Call setPromotion before
 * reading any lateinit string, because it is the only place that assigns them. It sets every field
 * in one pass: it formats balances through CurrencyUtil and works out promotional interest twice,
 * once at the account's current balance and once at the balance limit. A null promotion gives
 * empty rate strings, a zero limit and zero interest.
 */
package com.eltavo.app.modules.promotions

import com.eltavo.app.managers.DataManager
import com.eltavo.app.models.Account
import com.eltavo.app.models.FinancialProfile
import com.eltavo.app.models.Promotion
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.viewmodels.BaseViewModel

class PromotionViewModel : BaseViewModel(){
    /**
     * Reading this or the other lateinit strings before setPromotion throws
     * UninitializedPropertyAccessException.
     */
    lateinit var apyPPMDisplayable: String
    var account: Account? = null
    var balanceLimit: Double = 0.0
    /**
     * Unlike the lower rate, this stays nullable and gets no empty-string fallback.
     */
    var postLimitUpperPPMDisplayable: String? = null
    lateinit var postLimitLowerPPMDisplayable: String
    lateinit var balanceLimitDisplayable: String
    lateinit var accountBalanceDisplayable: String
    lateinit var accountInterestDisplayable: String
    lateinit var projectedInterestDisplayable: String
    var isComplete: Boolean = false

    fun setPromotion(promotion: Promotion?){
        apyPPMDisplayable = (promotion?.APYStringDisplayable ?: "")
        balanceLimit = (promotion?.balanceLimit ?: 0.0)
        postLimitUpperPPMDisplayable =  promotion?.postLimitUpperAPYStringDisplayable
        postLimitLowerPPMDisplayable =  (promotion?.postLimitLowerAPYStringDisplayable ?: "")

        // A null profile or cash list leaves account null; a present list with no matching account
        // also leaves account null.
        val financialProfile = DataManager.instance.financialProfile.value as FinancialProfile?
        val account = financialProfile?.cash?.accounts?.firstOrNull { account ->
                        account.type == 2
                        && account.isPrimary == true
                        && account.isPrimaryOwner == true
                        && account.number == "1"
                        && account.linkedType == 2
                    }
        this.account = account

        // Balances
        balanceLimitDisplayable = CurrencyUtil.formatCurrency(balanceLimit)
        accountBalanceDisplayable = CurrencyUtil.formatCurrency(account?.balance ?: 0.0)

        // Interests
        val currentInterest = promotion?.calculatePromotionalInterest(account?.balance ?: 0.0) ?: 0.0
        // A missing account counts as a zero balance, so this shows the interest on 0.0, or 0.0
        // when the promotion is null.
        accountInterestDisplayable = "+ " + CurrencyUtil.formatCurrency(currentInterest)
        // The interest the account would earn at exactly the balance limit.
        val projectedInterest = promotion?.calculatePromotionalInterest(balanceLimit) ?: 0.0
        projectedInterestDisplayable = "+ " + CurrencyUtil.formatCurrency(projectedInterest)
        // A balance at or above the limit is complete: 500.0 against 1000.0 gives false, and
        // 1000.0 gives true. With a null promotion the limit is 0.0, so even a missing account
        // (0.0) counts as complete.
        isComplete = (account?.balance ?: 0.0) >= balanceLimit

    }
}
