/*
 * Holds the payee list and optional step-up fields decoded by Moshi, parcelable between Android
 * components; getStepUpData gathers the step-up fields into one StepUpData.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class PayeeData(
    @Json(name = "all_payees") var payees: List<Payee>?,
    @Json(name = "stepup_token") val stepUpToken: String?,
    @Json(name = "phone_numbers") val phoneNumbers: List<PhoneNumber>?,
    @Json(name = "emails") val emails: List<Email>?,
    @Json(name = "user_allowed_methods") val allowedMethods: AvailableMFAMethodsResponse?,
    @Json(name = "stepup_description") val stepUpDescription: String?,
    @Json(name = "passkey_options") val passkeyOptions: PasskeyOptions?
) : Parcelable {

    /**
     * Returns null when stepUpToken is absent; otherwise missing lists become empty lists and a
     * missing description becomes an empty string, while passkeyOptions is passed through as it
     * is.
     */
    fun getStepUpData(): StepUpData? {
        return stepUpToken?.let {
            StepUpData(
                stepUpToken = it,
                phoneNumbers = phoneNumbers ?: listOf(),
                emails = emails ?: listOf(),
                allowedMethods = allowedMethods?.availableMFAMethods ?: listOf(),
                stepUpDescription = stepUpDescription ?: "",
                passkeyOptions = passkeyOptions
            )
        }
    }

}
