/*
 * Keeps a paged transaction list and a separate date-range result, and publishes each through its
 * own LiveData with postValue. setTransactions replaces the list and its end-of-data flag, and
 * appendTransactions merges a later page into it. While a range is shown, transactionsEOF follows
 * the range, and the paged flag is parked in eofBeforeRange. clearTransactionsByDateRange restores
 * that flag and posts the paged list again.
 */
package com.eltavo.app.models

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class TransactionsList {

    private val _transactions = MutableLiveData<Transactions?>()
    val transactions: LiveData<Transactions?> = _transactions
    private val _transactionsByDateRange = MutableLiveData<Transactions?>()
    val transactionsByDateRange: LiveData<Transactions?> = _transactionsByDateRange

    var transactionsEOF: Boolean = false
        private set
    private var transactionsList: Transactions? = null
    var accountId: String? = null
        private set
    private var eofBeforeRange: Boolean? = null

    fun setTransactions(transactions: Transactions?, isEOF: Boolean, accountId: String? = null) {
        this.transactionsList = transactions
        transactionsEOF = isEOF
        this.accountId = accountId
        _transactions.postValue(transactions)
    }

    fun appendTransactions(transactions: Transactions?, isEOF: Boolean) {
        // With no list yet, the first appended page is taken as it is.
        if (transactionsList == null) {
            transactionsList = transactions
        } else if (transactions != null) {
            // A list the first page omitted is taken from the later page.
            transactions.pending?.let {
                // An existing list grows in place with addAll, so the posted value below is the
                // same object, now holding more items.
                transactionsList?.pending?.addAll(it) ?: run { transactionsList = transactionsList?.copy(pending = it) }
            }
            transactions.processed?.let {
                transactionsList?.processed?.addAll(it) ?: run { transactionsList = transactionsList?.copy(processed = it) }
            }
            // The timestamp follows the newest page.
            transactionsList?.updatedAt = transactions.updatedAt
        }
        transactionsEOF = isEOF
        _transactions.postValue(transactionsList)
    }

    /**
     * Null until a first page is set.
     */
    fun getTransactionsCount(): Int? = transactionsList?.getTransactionsCount()

    fun setTransactionsByDateRange(transactions: Transactions?) {
        // The paged list's flag from before the first range waits for clearTransactionsByDateRange;
        // a null range ends the range too, so it drops that flag rather than keep it stale.
        eofBeforeRange = if (transactions == null) null else eofBeforeRange ?: transactionsEOF
        // A non-null range sets the flag to true, so no paging follows; a null range sets it to
        // false.
        transactionsEOF = transactions != null
        _transactionsByDateRange.postValue(transactions)
    }

    fun clearTransactionsByDateRange() {
        // Example: the flag is false, a range sets it to true, and a clear puts it back to false.
        eofBeforeRange?.let { transactionsEOF = it }
        eofBeforeRange = null
        _transactionsByDateRange.postValue(null)
        _transactions.postValue(transactionsList)
    }
}
