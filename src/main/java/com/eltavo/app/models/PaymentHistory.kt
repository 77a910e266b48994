/*
 * Holds one payment-history entry read from JSON by Moshi field names, and turns its raw fields
 * into display text. The raw values stay nullable, and each display or title method supplies its
 * own fallback: "N/A", a string resource, or null when there are no failure reasons. The
 * seconds-based date is scaled into dateMillis, which the slash-date method hands on. @Parcelize
 * makes the class Parcelable.
 */
package com.eltavo.app.models

import android.content.Context
import android.os.Parcelable
import com.eltavo.app.R
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.utils.DateUtil
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize
import org.apache.commons.lang.StringUtils

@Parcelize
class PaymentHistory(
    @Json(name = "payment_type") val paymentType: String?,
    @Json(name = "payment_option") val paymentOption: Int?,
    @Json(name = "description") val description: String?,
    @Json(name = "memo") val memo: String?,
    @Json(name = "amount") val amount: Double?,
    /**
     * Date in UNIX time in seconds
     */
    @Json(name = "date") val date: Long?,
    /**
     * Number of payments per year, 0 for a one-time payment
     */
    @Json(name = "frequency") val frequency: Int,
    @Json(name = "is_principal_only") val isPrincipalOnly: Boolean?,
    @Json(name = "to_account_id") val toAccountId: String?,
    @Json(name = "from_account_id") val fromAccountId: String?,
    @Json(name = "confirmation_number") val confirmationNumber: String?,
    @Json(name = "was_successful") val wasSuccessful: Boolean = false,
    @Json(name = "status") val status: String?,
    @Json(name = "to_account_display_name") val toAccountDisplayName: String?,
    @Json(name = "from_account_display_name") val fromAccountDisplayName: String?,
    @Json(name = "to_account_display_subname") val toAccountDisplaySubName: String?,
    @Json(name = "from_account_display_subname") val fromAccountDisplaySubName: String?,
    @Json(name = "failure_reasons") val failureReasons: List<String>?,
) : Parcelable {

    // UNIX time in millis
    val dateMillis
        get() = date?.let { it * 1000 }

    /**
     * Passes dateMillis, which is null when date is null, on to DateUtil.todayDay.
     */
    fun slashDateDisplayable(): CharSequence = DateUtil.todayDay(dateMillis)

    /**
     * Joins a cadence word, chosen by payments per year, with Payment or Transfer; for example,
     * paymentType "p2p" with frequency 26 gives "Bi-Weekly Payment".
     */
    fun frequencyDisplayable(): String {
        // Any paymentType other than exactly "p2p", null included, reads as Transfer.
        val paymentTypeDisplayable: String =
            if (paymentType == "p2p") "Payment" else "Transfer"

        // A count that is not listed, such as 3, falls to else and yields just "3", with no type
        // word.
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
     * A null amount gives the literal "N/A", not the string resource the account titles use.
     */
    fun amountDisplayable(): String = amount?.let { CurrencyUtil.formatCurrency(it) } ?: "N/A"

    /**
     * Returns null for a missing list and for an empty one alike; for example, ["a", "b"] gives
     * "a, b".
     */
    fun failureReasonsDisplayable(): String? = if (failureReasons.isNullOrEmpty()) null
    else failureReasons.joinToString(separator = ", ")

    /**
     * Name and subname are joined by one space. A null or empty name gives the na resource even
     * when a subname is present.
     */
    fun fromAccountTitle(context: Context): String {
        return if (StringUtils.isNotEmpty(fromAccountDisplayName)) {
            if (StringUtils.isNotEmpty(fromAccountDisplaySubName)) {
                "${fromAccountDisplayName} ${fromAccountDisplaySubName}"
            } else {
                // isNotEmpty is false for null, so the !! here cannot throw.
                fromAccountDisplayName!!
            }
        } else {
            context.getString(R.string.na)
        }
    }

    /**
     * Follows the same rules as fromAccountTitle, applied to the destination fields.
     */
    fun toAccountTitle(context: Context): String {
        return if (StringUtils.isNotEmpty(toAccountDisplayName)) {
            if (StringUtils.isNotEmpty(toAccountDisplaySubName)) {
                "${toAccountDisplayName} ${toAccountDisplaySubName}"
            } else {
                toAccountDisplayName!!
            }
        } else {
            context.getString(R.string.na)
        }
    }

    /**
     * A non-null status is returned even when it is an empty string.
     */
    fun wasSuccessfulDisplayable(context: Context): String {
        // The status text is shown as it comes. Only when it is null does wasSuccessful choose
        // the fallback.
        return status ?: context.getString(if (wasSuccessful) R.string.completed else R.string.was_successful_false_name)
    }
}
