/*
 * Adds display helpers to a scheduled payment read through Moshi. Dates kept in seconds are scaled
 * to milliseconds before DateUtil formats them. The amount shows through CurrencyUtil, or as a
 * site-profile description. The per-year frequency becomes a label, and a missing account name
 * falls back to the n/a string.
 */
package com.eltavo.app.models

import android.content.Context
import android.os.Parcelable
import com.eltavo.app.R
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.utils.DateUtil
import com.eltavo.app.utils.SiteProfileUtils
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize
import org.apache.commons.lang.StringUtils

/**
 * A scheduled payment or transfer. The JSON keys match PaymentHistory and BrainPayment; dates are
 * UNIX time in seconds. A data class because screens key maps by payment.
 */
@Parcelize
data class Payment(
    @Json(name = "id") val paymentId: String?,
    @Json(name = "payment_type") val paymentType: String?,
    @Json(name = "payment_option") val paymentOption: Int?,
    @Json(name = "transfer_type") val transferType: String?,
    @Json(name = "amount") val amount: Double?,
    @Json(name = "description") val description: String?,
    @Json(name = "memo") val memo: String?,
    /**
     * Number of payments per year, 0 for a one-time payment
     */
    @Json(name = "frequency") val frequency: Int,
    @Json(name = "from_account_id") val fromAccountId: String?,
    @Json(name = "to_account_id") val toAccountId: String?,
    @Json(name = "from_account_display_name") val fromAccountDisplayName: String?,
    @Json(name = "to_account_display_name") val toAccountDisplayName: String?,
    @Json(name = "status") val status: String?,
    @Json(name = "next_date") val nextDate: Long?,
    @Json(name = "last_date") val lastDate: Long?,
    @Json(name = "deliver_date") val deliverDate: Long?,
    @Json(name = "number_of_runs_limit") val numberOfRunsLimit: Int?,
    @Json(name = "first_day_of_month") val firstDayOfMonth: Int?,
    @Json(name = "second_day_of_month") val secondDayOfMonth: Int?,
) : Parcelable {

    /**
     * Seconds to milliseconds, e.g. 90 becomes 90000; a null date stays null.
     */
    val nextDateMillis
        get() = nextDate?.let { it * 1000 }

    val lastDateMillis
        get() = lastDate?.let { it * 1000 }

    fun slashDateDisplayable(): CharSequence = DateUtil.todayDay(nextDateMillis)

    /**
     * deliverDate gets the same seconds-to-milliseconds step inline, since it has no milliseconds
     * property of its own.
     */
    fun slashDeliverDateDisplayable(): String = DateUtil.todayDay(deliverDate?.let { it * 1000 })

    /**
     * A missing amount shows the literal "N/A" rather than a formatted zero.
     */
    fun amountDisplayable(): String = amount?.let { CurrencyUtil.formatCurrency(it) } ?: "N/A"

    /**
     * A payment option whose amount the member can't edit (say, a minimum due) has no fixed amount,
     * so its configured description stands in for it.
     */
    fun paymentAmountDisplayable(siteProfile: SiteProfile?): String =
        if (siteProfile != null && paymentOption != null &&
            !SiteProfileUtils.paymentOptionEditableAmount(siteProfile, paymentOption))
            /**
             * Reached only when a profile and an option are both present and that option's amount
             * is not editable. Otherwise the formatted amount or "N/A" shows.
             */
            SiteProfileUtils.paymentOptionDescription(siteProfile, paymentOption)
        else amountDisplayable()

    fun frequencyDisplayable(): String {
        // Only the exact type "p2p" reads as a payment. Any other value, or null, reads as a
        // transfer.
        val paymentTypeDisplayable = if (paymentType == "p2p") "Payment" else "Transfer"
        // Maps payments per year to a label: 52 with a non-p2p type gives "Weekly Transfer". An
        // unlisted count such as 24 shows as just "24", without the type word.
        return when (frequency) {
            0 -> "One-Time $paymentTypeDisplayable"
            52 -> "Weekly $paymentTypeDisplayable"
            26 -> "Bi-Weekly $paymentTypeDisplayable"
            12 -> "Monthly $paymentTypeDisplayable"
            4 -> "Quarterly $paymentTypeDisplayable"
            2 -> "Bi-Annual $paymentTypeDisplayable"
            1 -> "Yearly $paymentTypeDisplayable"
            else -> frequency.toString()
        }
    }

    /**
     * isNotEmpty is false for both null and "", so the !! runs only on a non-empty name. A name
     * made of spaces still shows as it is.
     */
    fun fromAccountTitle(context: Context): String =
        if (StringUtils.isNotEmpty(fromAccountDisplayName)) fromAccountDisplayName!! else context.getString(R.string.na)

    /**
     * Same fallback as fromAccountTitle, applied to the destination account.
     */
    fun toAccountTitle(context: Context): String =
        if (StringUtils.isNotEmpty(toAccountDisplayName)) toAccountDisplayName!! else context.getString(R.string.na)
}
