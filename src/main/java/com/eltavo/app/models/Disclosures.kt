/*
 * Holds disclosure texts that Moshi decodes from JSON keys, and lets them travel between Android
 * components as a Parcelable. Some helpers convert a text to displayable HTML. Others choose an
 * Android-specific override over the shared text. The blocked-account helper also reads the
 * call-center phone from DataManager's site profile. Parcel writing and CREATOR reading are
 * positional, so both must keep the constructor's 15-field order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import android.telephony.PhoneNumberUtils
import apptentive.com.android.util.isNotNullOrEmpty
import com.eltavo.app.extensions.htmlDisplayable
import com.eltavo.app.managers.DataManager
import com.squareup.moshi.Json
import java.util.Locale

/**
 * Constructor parameter order is the contract createFromParcel relies on, so reordering or adding
 * a field requires matching edits in writeToParcel and CREATOR.
 */
data class Disclosures(
        @Json(name = "edit_alert_disclosure") val editAlertDisclosure: String?,
        @Json(name = "open_url_disclosure") val openUrlDisclosure: String?,
        @Json(name = "accounts_disclosure") val accountsDisclosure: String?,
        @Json(name = "connect_external_accounts_disclosure") val connectExternalAccountsDisclosure: String?,
        @Json(name = "primary_mobile_number_disclosure") val primaryMobileNumberDisclosure: String?,
        @Json(name = "mfa_disclosure") val mfaDisclosure: String?,

        @Json(name = "blocked_external_account_disclosure")
        val blockedExternalAccountDisclosure: String?,
        @Json(name = "blocked_external_account_disclosure_android")
        val blockedExternalAccountDisclosureOverride: String?,
        @Json(name = "admin_rejected_external_account_disclosure")
        val adminRejectedExternalAccountDisclosure: String?,
        @Json(name = "admin_rejected_external_account_disclosure_android")
        val adminRejectedExternalAccountDisclosureOverride: String?,
        @Json(name = "transfer_on_hold_disclosure") val transferHoldDisclosure: String?,
        @Json(name = "scheduled_activity_on_hold_disclosure") val scheduledActivityHoldDisclosure: String?,
        @Json(name = "payment_history_on_hold_disclosure") val paymentHistoryHoldDisclosure: String?,
        @Json(name = "six_percent_promo_disclosure") val sixPercentPromoDisclosure: String?,
        @Json(name = "transfer_limits_disclosure") val transferLimitsDisclosure: String?
) : Parcelable {

    // The safe call skips htmlDisplayable and yields null when the text is absent.
    fun openUrlDisclosureDisplayable() = openUrlDisclosure?.htmlDisplayable()

    fun connectExternalAccountsDisclosureDisplayable() = connectExternalAccountsDisclosure?.htmlDisplayable()

    fun accountsDisclosureDisplayable() = accountsDisclosure?.htmlDisplayable()

    // The override wins only when it is non-null and non-empty; otherwise the shared text is used,
    // which may itself be null.
    fun blockedExternalAccountDisclosureDisplayable(): String? {
        var displayStr = blockedExternalAccountDisclosureOverride
        if (displayStr.isNullOrEmpty()) {
            displayStr = blockedExternalAccountDisclosure
        }
        // Replace all strings that match <###.###.####> with the configured call center number
        DataManager.instance.siteProfile.value?.meta?.callCenterPhone?.let { callCenterPhoneNumber ->
            val phoneDisplay = PhoneNumberUtils.formatNumber(callCenterPhoneNumber, Locale.US.country)
            // Expects a US-formatted string like "1-800-555-1234": index 0 gives "1", the first
            // dash at or after index 2 is at 5, giving area code "800" and remainder "555-1234",
            // so the result is "+1 (800) 555-1234".
            val formattedPhoneNumber = phoneDisplay.run {
                // Add leading plus sign and put the area code in parentheses
                return@run "+${phoneDisplay.substring(0, 1)} (${phoneDisplay.substring(2, phoneDisplay.indexOf('-', 2))}) ${phoneDisplay.substring(phoneDisplay.indexOf('-', 2) + 1)}"
            }
            // Replaces every dot-separated 3-3-4 digit run, e.g. "800.555.1234", with the
            // formatted number; a null text stays null.
            displayStr = displayStr?.replace(Regex("\\d{3}\\.\\d{3}\\.\\d{4}"), formattedPhoneNumber)
        }
        return displayStr

    }

    // Same override rule as the blocked-account text, but with no phone substitution and no HTML
    // conversion.
    fun adminRejectedExternalAccountDisclosureDisplayable(): String? {
        if (adminRejectedExternalAccountDisclosureOverride.isNotNullOrEmpty()) {
            return adminRejectedExternalAccountDisclosureOverride
        }
        return adminRejectedExternalAccountDisclosure
    }

    fun sixPercentPromoDisclosureDisplayable() = sixPercentPromoDisclosure?.htmlDisplayable()

    // Returns 0 because every field is a plain string.
    override fun describeContents() = 0

    // Writes the fields in constructor order; flags are not consulted.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(editAlertDisclosure)
        dest.writeString(openUrlDisclosure)
        dest.writeString(accountsDisclosure)
        dest.writeString(connectExternalAccountsDisclosure)
        dest.writeString(primaryMobileNumberDisclosure)
        dest.writeString(mfaDisclosure)
        dest.writeString(blockedExternalAccountDisclosure)
        dest.writeString(blockedExternalAccountDisclosureOverride)
        dest.writeString(adminRejectedExternalAccountDisclosure)
        dest.writeString(adminRejectedExternalAccountDisclosureOverride)
        dest.writeString(transferHoldDisclosure)
        dest.writeString(scheduledActivityHoldDisclosure)
        dest.writeString(paymentHistoryHoldDisclosure)
        dest.writeString(sixPercentPromoDisclosure)
        dest.writeString(transferLimitsDisclosure)

    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Disclosures> {
            // Reads 15 strings in the order writeToParcel wrote them and passes them positionally
            // to the constructor.
            override fun createFromParcel(source: Parcel): Disclosures =
                    Disclosures(source.readString(), source.readString(), source.readString(), source.readString(),
                            source.readString(), source.readString(), source.readString(), source.readString(),
                            source.readString(), source.readString(), source.readString(), source.readString(),
                            source.readString(), source.readString(), source.readString())

            // The framework fills the returned array of nulls.
            override fun newArray(size: Int): Array<Disclosures?> =
                    arrayOfNulls(size)
        }
    }
}
