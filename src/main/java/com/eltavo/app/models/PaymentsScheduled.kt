/*
 * Keeps scheduled payments in memory and republishes the whole list through LiveData after each
 * change. A first page goes through setPayments and later pages go through appendPayments, while
 * isEOF stores the flag passed with the latest call. deletePayment filters a copy and reuses
 * setPayments.
 */
package com.eltavo.app.models

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.restservices.ServiceCallback
import retrofit2.Call

class PaymentsScheduled {
    private var payments: MutableList<Payment>? = null
    /**
     * Written with postValue, so updates may come from background threads and observers receive
     * them on the main thread.
     */
    private val _paymentsList = MutableLiveData<MutableList<Payment>?>()
    var isEOF = false
        private set


    fun getPaymentsList(): LiveData<MutableList<Payment>?> {
        return _paymentsList
    }

    fun setPayments(payments: List<Payment>?, isEOF: Boolean) {
        this.payments = payments?.toMutableList()
        this.isEOF = isEOF
        _paymentsList.postValue(this.payments)
    }

    fun appendPayments(payments: List<Payment>?, isEOF: Boolean) {
        val currentPayments = this.payments
        // With nothing loaded, the page becomes the list; a null page keeps the list but still
        // updates isEOF and reposts.
        if (currentPayments == null) {
            this.payments = payments?.toMutableList()
        } else if (payments != null) {
            currentPayments.addAll(payments)
        }
        this.isEOF = isEOF
        _paymentsList.postValue(this.payments)
    }

    fun getCount():Int {
        return payments?.size ?: 0;
    }

    fun deletePayment(paymentId:String) {
        if (payments != null) {
            // Removing an id that is not present reposts the same items.
            val payments = payments?.filter { s->s.paymentId != paymentId }?.toMutableList()
            setPayments(payments, isEOF)
        }
    }

    fun updatePaymentsForTransfer(serviceCallManager: ServiceCallManager) {
        if (payments != null) {
            val nextURL : Int? = null
            serviceCallManager.getScheduledPaymentsByPage(100, nextURL, object : ServiceCallback<PaymentsResponse> {
                override fun onResponse(call: Call<PaymentsResponse>?, response: PaymentsResponse) {
                }

                override fun onFailure(call: Call<PaymentsResponse>?, t: Throwable) {

                }
            })
        }
    }
}
