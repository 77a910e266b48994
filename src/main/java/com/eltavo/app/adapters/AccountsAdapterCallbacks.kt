/*
 * Lists actions an accounts list can ask its host to perform. Every method has an empty default
 * body, so an implementer overrides only what it handles and other calls do nothing.
 */
package com.eltavo.app.adapters

import com.eltavo.app.enums.OtherAccount
import com.eltavo.app.models.Account
import com.eltavo.app.models.Message

interface AccountsAdapterCallbacks {
    fun selectAccount(account: Account){}
    fun selectEditShortcuts(){}
    fun showHiddenAccounts(type: OtherAccount){}
    fun showAddGoal(){}
    fun showTransferToAccount(account: Account, recurring: Boolean){}
    /**
     * Both values may be null; AccountNumberMenuCallback passes null for the routing number.
     */
    fun showRoutingAccountNumberBottomSheet(routingNumber: String?, accountNumber: String?){}
    fun chooseAccount(account: Account){ }
    fun showRecurringPayments(account: Account){}
    fun dismissMessage(message: Message){}
    fun enablePayments(account: Account){}
    fun dismissAccountEnablePaymentsMessage(account: Account){}
}
