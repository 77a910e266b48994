/*
 * Notification preferences for a payment, mapped to JSON by Moshi and parceled by a hand-written
 * Parceler; the toggle field stays out of JSON but survives parceling.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.eltavo.app.annotations.SerializeNull
import com.squareup.moshi.Json
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

@Parcelize
class PaymentRules : Parcelable {
    @Json(name = "notify_days_prior_to_send")
    @SerializeNull
    var notifyDaysPriorToSend: Int? = null

    /**
     * Marked transient so JSON skips it; only the Parceler carries it, written as the int 1 or 0.
     */
    @Transient
    var notifyDaysToPriorToSendToggle: Boolean = false

    @Json(name = "notify_payment_sent")
    var notifyPaymentSent: Boolean? = false

    @Json(name = "notify_payment_delivered")
    var notifyPaymentDelivered: Boolean? = false

    companion object : Parceler<PaymentRules> {
        /**
         * Reads fields in the same order write emits them; reordering either side misaligns every
         * field after it.
         */
        override fun create(parcel: Parcel): PaymentRules = PaymentRules().apply {
            // readValue restores a null written by writeValue, so an unset days value comes back
            // as null.
            notifyDaysPriorToSend = parcel.readValue(Int::class.java.classLoader) as Int?
            notifyDaysToPriorToSendToggle = parcel.readInt() != 0
            notifyPaymentSent = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
            notifyPaymentDelivered = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
        }

        override fun PaymentRules.write(parcel: Parcel, flags: Int) {
            parcel.writeValue(notifyDaysPriorToSend)
            parcel.writeInt(if (notifyDaysToPriorToSendToggle) 1 else 0)
            parcel.writeValue(notifyPaymentSent)
            parcel.writeValue(notifyPaymentDelivered)
        }
    }
}
