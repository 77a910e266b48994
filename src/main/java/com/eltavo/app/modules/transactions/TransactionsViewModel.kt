/*
 * Loads an account's transactions and builds the rows of a transactions card from them.
 * Transactions come either page by page or by date range through ServiceCallManager, and one
 * shared transactionCall, a loading LiveData and transactionsError track that work.
 * setRecentTransactions and setScheduledPayments fill the state that getTransactionsCardRows and
 * getTransactionsForGoalCardRows read. updateModel stores the first of these in adapterRows. start
 * must run before any fetch or setScheduledPayments, because they read the lateinit account and
 * would throw otherwise.
 */
package com.eltavo.app.modules.transactions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.models.Account
import com.eltavo.app.models.Goal
import com.eltavo.app.models.Payment
import com.eltavo.app.models.Transaction
import com.eltavo.app.models.TransactionResponse
import com.eltavo.app.models.Transactions
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.DateUtil
import com.eltavo.app.viewmodels.BaseViewModel
import retrofit2.Call
import java.util.ArrayList

class TransactionsViewModel : BaseViewModel() {

    companion object {
        const val kTRANSACTIONS_PAGE_SIZE = 30
        /**
         * This is the target size used by setRecentTransactions, but on-hold processed
         * transactions are added in full, so the list can grow past it.
         */
        private val kRECENT_TRANSACTION_ROWS = 10
    }

    private lateinit var account: Account
    private var dataManager = DataManager.instance
    private var serviceCallManager = ServiceCallManager.getInstance(dataManager)
    /**
     * This holds the call in flight. fetchTransactions starts nothing while it is non-null, and
     * the callbacks and cleanup reset it.
     */
    private var transactionCall: Call<TransactionResponse>? = null
    /**
     * Null means no data has been set, so no transaction or empty row is built; an empty list
     * means data arrived with nothing in it.
     */
    var recentTransactions: MutableList<Transaction>? = null
    private var scheduledPayments: List<Payment>? = null
    /**
     * Set by the fetch callbacks; while it is non-null, both row builders append a WarningRow.
     */
    var transactionsError: String? = null
    private set
    var transactionsUpdatedAt: String? = null
    private set
    var adapterRows: List<TransactionsCardRow> = emptyList()
    private set
    /**
     * It starts at false so the row builders, which add an empty row only when the value is false,
     * can show the empty state before any fetch. postValue is asynchronous, so the value can lag
     * behind a fetch that has just started.
     */
    private val _loadingTransactions = MutableLiveData(false)
    val loadingTransactions: LiveData<Boolean>
    get() = _loadingTransactions

    fun start(account: Account) {
        this.account = account
        updateModel()
    }

    fun cleanup() {
        try {
            // Any exception from cancelling is only printed, so cleanup never throws.
            transactionCall?.cancel()
            transactionCall = null
        } catch(e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * adapterRows does not follow state changes by itself, so this must run again after
     * setRecentTransactions, setScheduledPayments or a fetch.
     */
    fun updateModel() {
        adapterRows = getTransactionsCardRows()
    }

    fun fetchTransactions(refetch: Boolean, callback: ServiceCallback<TransactionResponse>) {
        // Only one paged fetch runs at a time; a call made while one is pending is dropped, and
        // its callback is never invoked.
        if (transactionCall == null) {
            // Once the data manager reports the end of the data, only a refetch sends a request.
            if (refetch || !dataManager.transactions.transactionsEOF) {
                // A refetch starts from the first page; otherwise continue after the transactions already loaded
                val lastTransactionId: Int? = if (refetch) {
                    null
                } else {
                    // The number of loaded transactions is sent, not an id: after two full pages
                    // of 30 it is 60.
                    dataManager.transactions.getTransactionsCount()
                }
                _loadingTransactions.postValue(true)
                transactionCall = serviceCallManager.getTransactionsByPage(account.accountId, kTRANSACTIONS_PAGE_SIZE, lastTransactionId, object: ServiceCallback<TransactionResponse> {
                    override fun onResponse(call: Call<TransactionResponse>, response: TransactionResponse) {
                        _loadingTransactions.postValue(false)
                        // A response whose operation status failed still goes to onResponse, but
                        // its error description is kept for the WarningRow.
                        transactionsError = if (response.operationStatus.isSuccessful()) null else response.operationStatus.descriptionForErrors()
                        callback.onResponse(call, response)
                        // The call is cleared only after the caller's callback returns, so
                        // fetchTransactions called from inside that callback does nothing.
                        transactionCall = null
                    }
                    override fun onFailure(call: Call<TransactionResponse>, t: Throwable) {
                        _loadingTransactions.postValue(false)
                        transactionsError = t.message
                        callback.onFailure(call, t)
                        transactionCall = null
                    }
                })
            }
        }
    }

    /**
     * Unlike fetchTransactions, this starts whether or not a call is pending and replaces
     * transactionCall, and any response clears transactionsError whatever its operation status.
     */
    fun fetchTransactionsByDateRange(fromEpoch: Long, toEpoch: Long, callback: ServiceCallback<TransactionResponse>) {
        _loadingTransactions.postValue(true)
        transactionCall = serviceCallManager.getTransactionForAccount(account.accountId, fromEpoch, toEpoch, object: ServiceCallback<TransactionResponse> {
            override fun onFailure(call: Call<TransactionResponse>, t: Throwable) {
                _loadingTransactions.postValue(false)
                transactionsError = t.message
                callback.onFailure(call, t)
                transactionCall = null
            }
            override fun onResponse(call: Call<TransactionResponse>,response: TransactionResponse) {
                _loadingTransactions.postValue(false)
                transactionsError = null
                callback.onResponse(call, response)
                transactionCall = null
            }
        })
    }

    /**
     * The order is header, then either the transactions plus ShowMoreRow or one empty row, then a
     * warning. For example, 3 transactions with an error give 6 rows: header, 3 TransactionRow,
     * ShowMoreRow, WarningRow.
     */
    fun getTransactionsCardRows(): ArrayList<TransactionsCardRow> {
        val transactionCardRows = ArrayList<TransactionsCardRow>()
        val context = PFApplication.context

        transactionCardRows.add(TransactionsCardRow(TransactionsCardRowType.HeaderRow, context?.getString(R.string.latest_activity)))

        recentTransactions?.let { recentTransactions ->
            if (recentTransactions.isEmpty()) {
                // While loading, an empty list yields only the header, so "no recent transactions"
                // does not flash before data arrives.
                if (loadingTransactions.value == false) {
                    transactionCardRows.add(TransactionsCardRow(TransactionsCardRowType.EmptyTransactionRow, context?.getString(R.string.no_recent_transactions)))
                }
            } else {
                recentTransactions.forEach {
                    transactionCardRows.add(TransactionsCardRow(type = TransactionsCardRowType.TransactionRow, transaction = it))
                }

                transactionCardRows.add(TransactionsCardRow(type = TransactionsCardRowType.ShowMoreRow))
            }
        }

        transactionsError?.let {
            transactionCardRows.add(TransactionsCardRow(type = TransactionsCardRowType.WarningRow))
        }

        return transactionCardRows
    }

    fun getTransactionsForGoalCardRows(goal: Goal?): ArrayList<TransactionsCardRow> {
        val transactionCardRows = ArrayList<TransactionsCardRow>()
        val context = PFApplication.context
        // This default title stays in place unless scheduledPayments has been set and is empty.
        var emptyTransactionsRowTitle = context?.getString(R.string.all_transactions_retrieved)

        // Without an application context the method returns an empty list, not even a header.
        context?.let {
            transactionCardRows.add(TransactionsCardRow(TransactionsCardRowType.HeaderRow, it.getString(R.string.transactions)))

            scheduledPayments?.let {
                if (it.isNotEmpty()) {
                    val contentDescription = context.getString(R.string.scheduled_content_description)
                    transactionCardRows.add(TransactionsCardRow(TransactionsCardRowType.SubHeaderRow, context.getString(R.string.scheduled), null, null, contentDescription))

                    it.forEach {
                        transactionCardRows.add(TransactionsCardRow(type = TransactionsCardRowType.ScheduledPaymentRow, scheduledPayment = it))
                        transactionCardRows.add(TransactionsCardRow(type = TransactionsCardRowType.DividerRow))
                    }
                } else {
                    emptyTransactionsRowTitle = context.getString(R.string.no_upcoming_or_past_transactions)
                }
            }

            // Only transactions made since the goal was created (or today without a goal) are listed
            val cutoffDate = goal?.createdAtEpoch() ?: DateUtil.todayLongEpoch()
            val filteredTransactions = recentTransactions?.filter { it.dateUnix >= cutoffDate }
            val pendingTransactions = filteredTransactions?.filter { it.isOnHold }
            val processedTransactions = filteredTransactions?.filter { !it.isOnHold }
            if (filteredTransactions?.isNotEmpty() == true) {
                pendingTransactions?.let {
                    if (it.isNotEmpty()) {
                        val incomingContentDescription = context.getString(R.string.incoming_content_description)
                        transactionCardRows.add(TransactionsCardRow(TransactionsCardRowType.SubHeaderRow, context.getString(R.string.incoming), null, null, incomingContentDescription))

                        for (transaction in it) {
                            transactionCardRows.add(TransactionsCardRow(type = TransactionsCardRowType.TransactionRow, transaction = transaction))
                        }
                    }
                }

                // The header is always present, so a size above 1 means scheduled or incoming rows
                // were added. In that case the processed subheader appears even with no processed
                // transactions. For example, header, incoming subheader and 2 pending rows make 4
                // rows.
                if (transactionCardRows.size > 1 || processedTransactions?.isNotEmpty() == true) {
                    val processedSinceGoalCreationContentDescription = context.getString(R.string.processed_since_goal_created_content_description)
                    transactionCardRows.add(TransactionsCardRow(TransactionsCardRowType.SubHeaderRow, context.getString(R.string.processed_since_goal_creation), null, null, processedSinceGoalCreationContentDescription))

                    processedTransactions?.let {
                        for (transaction in it) {
                            transactionCardRows.add(TransactionsCardRow(type = TransactionsCardRowType.TransactionRow, transaction = transaction))
                        }
                    }
                }

                // ShowMoreRow is added whenever any transaction passes the cutoff, whatever the
                // split between pending and processed.
                transactionCardRows.add(TransactionsCardRow(type = TransactionsCardRowType.ShowMoreRow))
            } else {
                // The title tells apart "no upcoming or past" (the scheduled list is set but
                // empty) from "all retrieved" (every other case).
                if (loadingTransactions.value == false) {
                    transactionCardRows.add(TransactionsCardRow(TransactionsCardRowType.EmptyTransactionRow, emptyTransactionsRowTitle))
                }
            }

            transactionsError?.let {
                transactionCardRows.add(TransactionsCardRow(type = TransactionsCardRowType.WarningRow))
            }
        }

        return transactionCardRows
    }

    /**
     * Returns an empty list, never null, before setScheduledPayments has run.
     */
    fun getScheduledPayments(): List<Payment> {
        return scheduledPayments ?: emptyList()
    }

    fun setRecentTransactions(transactions: Transactions?) {
        // Both fields are reset first, so a null input leaves recentTransactions null (no rows)
        // rather than an empty list.
        recentTransactions = null
        transactionsUpdatedAt = null

        transactions?.let {
            recentTransactions = mutableListOf()

            transactionsUpdatedAt = it.updatedAtDisplayable()

            // On-hold processed transactions come first, then pending ones, then the remaining rows are filled with other processed transactions
            it.processed?.let {
                // The list was just created, so this check always passes and every on-hold
                // processed transaction is added without a limit.
                if (kRECENT_TRANSACTION_ROWS - (recentTransactions?.count() ?: 0) > 0) {
                    val onHoldTransactions = it.filter { it.isOnHold }
                    recentTransactions?.addAll(onHoldTransactions)
                }
            }

            // Pending transactions fill only the slots left. With 12 on-hold items, 10 - 12 = -2
            // is raised to 0, so take(0) adds none.
            transactions.pending?.let { pendingTransactions ->
                recentTransactions?.addAll(pendingTransactions.take((kRECENT_TRANSACTION_ROWS - (recentTransactions?.count() ?: 0)).coerceAtLeast(0)))
            }

            it.processed?.let {
                // The remaining slots go to processed transactions that are not on hold. For
                // example, 2 on-hold and 5 pending leave 3 slots, so the first 3 of these are
                // taken.
                if (kRECENT_TRANSACTION_ROWS - (recentTransactions?.count() ?: 0) > 0) {
                    val processedTransactions = it.filter { !it.isOnHold }
                    recentTransactions?.addAll(processedTransactions.take(kRECENT_TRANSACTION_ROWS - (recentTransactions?.count() ?: 0)))
                }
            }
        }
    }

    fun setScheduledPayments(payments: List<Payment>) {
        // Only payments into this account are kept, so start must have set account before this
        // runs.
        scheduledPayments = payments.filter {
            it.toAccountId == account.accountId
        }.toMutableList()
    }
}
