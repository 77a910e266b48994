/*
 * Defines what a host must provide to an account view adapter: two lists of prebuilt rows for the
 * payment-options and header cards, plus actions the adapter can trigger. These actions cover
 * leaving the screen, navigation, transfers, goals, renaming, and hiding or disconnecting an
 * account.
 */
package com.eltavo.app.modules.account

import android.content.Intent
import com.eltavo.app.adapters.accountview.AccountViewRow
import com.eltavo.app.enums.PlaidLinkMode
import com.eltavo.app.interfaces.IAlertDialogCallback
import com.eltavo.app.models.Goal
import java.util.ArrayList

interface AccountViewAdapterCallbacks {
    val paymentOptionsCardRows: ArrayList<AccountViewRow>
    val headerCardRows: ArrayList<AccountViewRow>
    fun finishActivity()
    fun openPlaidLinkActivity(accountId: String, plaidLinkMode: PlaidLinkMode)
    fun transferMoney(intent: Intent)
    fun refetchGoal()
    fun setGoal()
    fun manageGoal(goal: Goal)
    fun editAccountName()
    fun onSelectACHLearnMore()
    fun startActivity(intent: Intent)
    /**
     * The alert callback is nullable, so implementations must handle the case where no follow-up
     * is wanted.
     */
    fun disconnectExternalAccount(callback: IAlertDialogCallback?)
    fun hideAccount(callback: IAlertDialogCallback?)
    fun showTransferToRecurring()
    fun showRecurringPayments()
}
