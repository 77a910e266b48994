/*
 * Host hooks that report loading and end-of-data state for each payment mode, fetch the next page
 * and open payment details.
 */
package com.eltavo.app.modules.transfer

import com.eltavo.app.models.Payment
import com.eltavo.app.models.PaymentHistory

interface PaymentActivityCallbacks {
    fun fetchPaymentsCompleted()

    fun fetchPaymentsScheduled()

    fun isLoadingCompleted(): Boolean

    fun isLoadingScheduled(): Boolean

    fun isCompletedEOF(): Boolean

    fun isScheduledEOF(): Boolean

    fun openCompletedPaymentDetail(payment: PaymentHistory)

    fun openScheduledPaymentDetail(payment: Payment)
}
