/*
 * Lets a transactions card adapter read its rows and data from the host and hand back navigation
 * actions such as opening a transaction.
 */
package com.eltavo.app.modules.transactions

import android.content.Intent
import com.eltavo.app.models.Payment
import com.eltavo.app.models.Transaction

interface TransactionsCardAdapterCallbacks {
    fun getRecentTransactions(): List<Transaction>
    fun getTransactionsError(): String?
    fun getTransactionsUpdatedAt(): String?
    fun getTransactionsCardRows(): ArrayList<TransactionsCardRow>
    fun startActivity(intent: Intent)
    fun showTransactionDetail(transaction: Transaction)
    /**
     * This defaults to doing nothing, so hosts without scheduled payments need not override it.
     */
    fun showScheduledPaymentDetail(payment: Payment) {}
    fun getScheduledPaymentAmountDisplayable(payment: Payment): String
}
