/*
 * Keeps a paged PaymentHistory list and an end-of-data flag, publishing the list through LiveData.
 * setPayments replaces the list, appendPayments extends it, and both post the result with
 * postValue, which delivers it on the main thread.
 */
package com.eltavo.app.models

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class PaymentsHistory {
    private val _paymentsList: MutableLiveData<List<PaymentHistory>?> =
        MutableLiveData<List<PaymentHistory>?>()
    val paymentsList: LiveData<List<PaymentHistory>?> get() = _paymentsList
    private var payments: MutableList<PaymentHistory>? = null
    var isEOF: Boolean = false
        private set

    fun setPayments(pl: List<PaymentHistory>?, isEOF: Boolean) {
        this.isEOF = isEOF
        this.payments = pl?.toMutableList()
        this._paymentsList.postValue(this.payments)
    }

    /**
     * A first page becomes the list; a null page leaves the list unchanged, but isEOF is still
     * updated and the list is posted again.
     */
    fun appendPayments(pl: List<PaymentHistory>?, isEOF: Boolean) {
        if (payments == null) {
            payments = pl?.toMutableList()
        } else {
            pl?.let { payments?.addAll(pl) }
        }
        this.isEOF = isEOF
        this._paymentsList.postValue(payments)
    }

    fun getCount(): Int {
        return payments?.let { this.payments?.size } ?: 0
    }

}
