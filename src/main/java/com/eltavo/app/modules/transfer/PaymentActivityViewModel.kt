/*
 * Serves paged lists of completed and scheduled payments, plus a payee list, to a screen. The
 * lists are LiveData read from dataManager, and further pages are requested through
 * serviceCallManager. Each list has a nullable Call handle that acts as an in-flight guard, and a
 * loading flag that is posted true before a request and false in both callbacks. The next page's
 * offset is the number of items already loaded, or null on a refetch; the EOF flag in dataManager
 * stops paging unless a refetch is asked for. The filter and payee lookup functions work on
 * whatever list values are present when they are called.
 */
package com.eltavo.app.modules.transfer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.models.Account
import com.eltavo.app.models.Payee
import com.eltavo.app.models.PayeeResponse
import com.eltavo.app.models.Payment
import com.eltavo.app.models.PaymentHistory
import com.eltavo.app.models.PaymentHistoryResponse
import com.eltavo.app.models.PaymentsResponse
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.viewmodels.BaseViewModel

import retrofit2.Call

class PaymentActivityViewModel(
    private val serviceCallManager: ServiceCallManager,
    private val dataManager: DataManager
) : BaseViewModel() {

    /**
     * Non-null while a completed-payments page request is in flight; fetchPaymentsCompleted
     * returns early while it is set, and both callbacks reset it to null.
     */
    private var callCompletedPayments: Call<PaymentHistoryResponse>? = null
    private var callScheduledPayments: Call<PaymentsResponse>? = null

    /**
     * Starts false and is changed with postValue, so it can be updated from a callback thread.
     */
    private val _loadingCompletedPayments = MutableLiveData(false)
    val completedPaymentsList: LiveData<List<PaymentHistory>?>
        get() = dataManager.completedPayments.paymentsList
    fun completedPaymentsEOF(): Boolean = dataManager.completedPayments.isEOF
    /**
     * Count of completed payments already loaded, used as the offset of the next page; it is null
     * while the list has no value, so the first page goes out with a null offset.
     */
    private val countCompletedPayments: Int?
        get() = completedPaymentsList.value?.count()
    val loadingCompletedPayments: LiveData<Boolean>
        get() = _loadingCompletedPayments

    private val _loadingScheduledPayments = MutableLiveData(false)
    val scheduledPaymentsList: LiveData<MutableList<Payment>?>
        get() = dataManager.scheduledPayments.getPaymentsList()
    fun scheduledPaymentsEOF(): Boolean = dataManager.scheduledPayments.isEOF
    /**
     * Same role as countCompletedPayments, but for scheduled payments.
     */
    private val countScheduledPayments: Int?
        get() = scheduledPaymentsList.value?.count()
    val loadingScheduledPayments: LiveData<Boolean>
        get() = _loadingScheduledPayments

    val payeeList: LiveData<List<Payee>?>
        get() = dataManager.payeeList

    fun init() {

    }


    /**
     * Cancels any in-flight requests and clears their handles, so later fetches are not blocked,
     * then clears the stored completed payments; scheduled payments are left as they are. Any
     * exception is printed and swallowed.
     */
    fun cleanup() {
        try {
            callCompletedPayments?.cancel()
            callCompletedPayments = null
            callScheduledPayments?.cancel()
            callScheduledPayments = null
            dataManager.completedPayments.setPayments(null, false)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Suppress("PropertyName")
    companion object {
        /**
         * Used as the count for both completed and scheduled page requests.
         */
        const val kPAYMENTS_PAGE_SIZE = 100

    }

    /**
     * With 200 items loaded and refetch false, this requests count 100 at offset 200. With refetch
     * true, the EOF check is skipped and the offset is null. A call already in flight makes this
     * return without doing anything, whatever refetch is.
     */
    fun fetchPaymentsCompleted(refetch: Boolean = false) {
        if (callCompletedPayments != null) {
            return
        }
        if (!refetch && completedPaymentsEOF()) {
            return
        }

        // The flag is set before the request starts, so observers see loading before either
        // callback can clear it.
        _loadingCompletedPayments.postValue(true)
        callCompletedPayments = serviceCallManager.getCompletedPaymentsByPage(
            count = kPAYMENTS_PAGE_SIZE,
            offset = if (refetch) null else countCompletedPayments,
            object : ServiceCallback<PaymentHistoryResponse> {
                override fun onResponse(
                    call: Call<PaymentHistoryResponse>,
                    response: PaymentHistoryResponse
                ) {
                    // Only the loading flag and the handle are reset here; the response object is
                    // not read, so the list shown is whatever dataManager's LiveData holds.
                    _loadingCompletedPayments.postValue(false)
                    callCompletedPayments = null
                }

                override fun onFailure(call: Call<PaymentHistoryResponse>, t: Throwable) {
                    _loadingCompletedPayments.postValue(false)
                    callCompletedPayments = null
                }
            }
        )
    }

    /**
     * Same guard, EOF and offset rules as fetchPaymentsCompleted, applied to scheduled payments
     * through callScheduledPayments.
     */
    fun fetchPaymentsScheduled(refetch: Boolean = false) {
        if (callScheduledPayments != null) {
            return
        }
        if (!refetch && scheduledPaymentsEOF()) {
            return
        }


        _loadingScheduledPayments.postValue(true)
        callScheduledPayments = serviceCallManager.getScheduledPaymentsByPage(
            count = kPAYMENTS_PAGE_SIZE,
            offset = if (refetch) null else countScheduledPayments ,
            object : ServiceCallback<PaymentsResponse> {
                override fun onResponse(
                    call: Call<PaymentsResponse>,
                    response: PaymentsResponse
                ) {
                    _loadingScheduledPayments.postValue(false)
                    callScheduledPayments = null
                }

                override fun onFailure(call: Call<PaymentsResponse>, t: Throwable) {
                    _loadingScheduledPayments.postValue(false)
                    callScheduledPayments = null
                }
            }
        )
    }

    /**
     * The call is not stored and no loading state is kept, so repeated calls can overlap; both
     * callbacks are empty.
     */
    fun fetchPayees() {
        serviceCallManager.getPayees(object : ServiceCallback<PayeeResponse> {
            override fun onResponse(call: Call<PayeeResponse>, response: PayeeResponse) {

            }

            override fun onFailure(call: Call<PayeeResponse>, t: Throwable) {

            }
        })
    }


    /**
     * With no account and a null or empty query, the loaded list is returned unfiltered. Otherwise
     * it is filtered. The result is null when no list has been loaded.
     */
    fun getCompletedPaymentsFiltered(accountId: String?, queryString: String?): List<PaymentHistory>? {
        if (accountId == null && queryString.isNullOrEmpty()) {
            return completedPaymentsList.value
        }
        return completedPaymentsList.value?.filter { completedPayment ->
            shouldFilterCompleted(paymentHistory = completedPayment, accountId = accountId, queryString = queryString)
        }
    }

    // Keeps a payment when it matches the account (if given) and the query appears in one of its displayed fields
    private fun shouldFilterCompleted(
        paymentHistory: PaymentHistory,
        accountId: String?,
        queryString: String?
    ): Boolean {
        // A non-null empty query still takes this branch. For example, accountId "X" with query ""
        // keeps every payment whose toAccountId is "X", because amountDisplayable().contains("")
        // is always true.
        if (queryString != null) {
            return (accountId == null || paymentHistory.toAccountId == accountId) &&
                    (
                        paymentHistory.description?.contains(other = queryString, ignoreCase = true) == true
                                || paymentHistory.date?.toString()?.contains(other = queryString, ignoreCase = true) == true
                                || paymentHistory.status?.contains(other = queryString, ignoreCase = true) == true
                                || paymentHistory.amountDisplayable().contains(other = queryString, ignoreCase = true)
                            )
        } else {
            return (accountId == null || paymentHistory.toAccountId == accountId)
        }
    }


    fun getScheduledPaymentsFiltered(accountId: String?, queryString: String?): List<Payment>? {
        if (accountId == null && queryString.isNullOrEmpty()) {
            return scheduledPaymentsList.value
        }
        return scheduledPaymentsList.value?.filter { payment ->
            shouldFilterScheduled(payment = payment, accountId = accountId, queryString = queryString)
        }
    }

    /**
     * Same matching rule as shouldFilterCompleted, but it searches nextDate where the completed
     * version searches date.
     */
    private fun shouldFilterScheduled(
        payment: Payment,
        accountId: String?,
        queryString: String?
    ): Boolean {
        if (queryString != null) {
            return (accountId == null || payment.toAccountId == accountId) &&
                    (
                        payment.description?.contains(other = queryString, ignoreCase = true) == true
                                || payment.nextDate?.toString()?.contains(other = queryString, ignoreCase = true) == true
                                || payment.status?.contains(other = queryString, ignoreCase = true) == true
                                || payment.amountDisplayable().contains(other = queryString, ignoreCase = true)
                    )
        } else {
            return (accountId == null || payment.toAccountId == accountId)
        }
    }

    /**
     * Payments with paymentType "a2a" get null without any lookup. Others get the first payee
     * whose payeeId equals the payment's toAccountId, or null if no payee list is loaded or none
     * matches.
     */
    fun getPayeeForPayment(payment: Payment): Payee? {
        return if (payment.paymentType == "a2a") {
            null
        } else {
            payeeList.value?.firstOrNull {
                it.payeeId == payment.toAccountId
            }
        }
    }

    /**
     * Same lookup as getPayeeForPayment, applied to a PaymentHistory.
     */
    fun getPayeeForPaymentHistory(paymentHistory: PaymentHistory): Payee? {
        return if (paymentHistory.paymentType == "a2a") {
            null
        } else {
            payeeList.value?.firstOrNull {
                it.payeeId == paymentHistory.toAccountId
            }
        }
    }

    /**
     * Loads another page only while a search is active, meaning a non-empty query or an account
     * with a non-empty accountId. A null account counts as no account, since its accountId is then
     * null.
     */
    fun continueSearchCompleted(queryString: String?, account: Account?) {
        if (queryString.isNullOrEmpty() && account?.accountId.isNullOrEmpty()) {
            return
        }
        if (!completedPaymentsEOF()) {
            fetchPaymentsCompleted(refetch = false)
        }
    }

    /**
     * Same rule as continueSearchCompleted, for the scheduled list.
     */
    fun continueSearchScheduled(queryString: String?, account: Account?) {
        if (queryString.isNullOrEmpty() && account?.accountId.isNullOrEmpty()) {
            return
        }
        if (!scheduledPaymentsEOF()) {
            fetchPaymentsScheduled(refetch = false)
        }
    }



}
