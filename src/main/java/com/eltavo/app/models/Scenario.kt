/*
 * Holds one scenario decoded from JSON, with every field nullable, and formats its amounts and
 * payoff date into strings through CurrencyUtil and DateUtil.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.utils.DateUtil
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class Scenario(
        @Json(name = "id")  val scenarioId: String?,
        @Json(name = "interest_paid") val interestPaid: Double?,
        @Json(name = "description") val description: String?,
        @Json(name = "interest_saved") val interestSaved: Double?,
        @Json(name = "payment_amount") val paymentAmount: Double?,
        @Json(name = "payoff_date") val payoffDate: Long?,
        @Json(name = "remaining_payments") val remainingPayments: Int?,
        @Json(name = "scenario_type") val scenarioType: Int?) : Parcelable
{
    // Each money formatter shows a missing amount as 0.0, so null and zero display the same.
    fun paymentAmountDisplayable(): String
    {
        return CurrencyUtil.formatCurrency(paymentAmount ?: 0.0)
    }

    fun interestPaidDisplayable(): String
    {
        return CurrencyUtil.formatCurrency(interestPaid ?: 0.0)
    }

    fun interestSavedDisplayable(): String
    {
        return CurrencyUtil.formatCurrency(interestSaved ?: 0.0)
    }

    // payoffDate is in seconds; the formatter expects milliseconds
    fun payoffDate(): String
    {
        // A null payoffDate is passed on as null rather than defaulted; for example, 90 becomes
        // 90,000 before formatting.
        return DateUtil.editTextDateFormatter.format(payoffDate?.times(1000))
    }
}
