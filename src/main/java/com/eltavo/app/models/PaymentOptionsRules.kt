/*
 * Parcelable scheduling rules: cutoff hour, cutoff months, and the JSON non_business_days list
 * held as blockedDays Long values.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentOptionsRules(
    @Json(name = "cutoff_hour")
    val cutoffHour: Int?,
    @Json(name = "cutoff_months")
    val cutoffMonths: Int?,
    @Json(name = "non_business_days")
    val blockedDays: List<Long>?
) : Parcelable
