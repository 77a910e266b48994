/*
 * Parcelable wrapper holding the list of payment options under the JSON key payment_options.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentOptionsData(
    @Json(name = "payment_options")
    var paymentOptions: List<PaymentOption>
) : Parcelable
