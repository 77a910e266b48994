package com.eltavo.app.models

import android.os.Parcelable
import com.eltavo.app.annotations.SerializeNull
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
class PaymentRules : Parcelable {
    @Json(name = "notify_days_prior_to_send")
    @SerializeNull
    var notifyDaysPriorToSend: Int? = null

    /**
     * Transient keeps this toggle out of Moshi JSON. It starts false, while notifyDaysPriorToSend
     * starts null.
     */
    @Transient
    var notifyDaysToPriorToSendToggle: Boolean = false

    @Json(name = "notify_payment_sent")
    var notifyPaymentSent: Boolean? = false

    @Json(name = "notify_payment_delivered")
    var notifyPaymentDelivered: Boolean? = false
}
