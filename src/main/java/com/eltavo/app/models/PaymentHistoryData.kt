/*
 * Wraps the payment_history JSON array as a Parcelable list of PaymentHistory entries.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentHistoryData(
    @Json(name = "payment_history") val paymentHistory: List<PaymentHistory>,
) : Parcelable
