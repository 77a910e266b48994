package com.eltavo.app.modules.account

import android.content.Intent

/**
 * Implemented by the host activity so account action rows can start screens and transfers, and
 * hide, disconnect or rename the account.
 */
interface AccountActionsBottomSheetAdapterCallbacks {
    fun startActivity(intent: Intent)
    fun transferMoney(intent: Intent)
    fun showTransferToRecurring()
    fun showRecurringPayments()
    fun hideAccount()
    fun disconnectExternalAccount()
    fun editAccountName()
}
