/*
 * Holds the payload of a response whose fields are all nullable, since any reply may carry only
 * some of them: TOTP provisioning values, step-up details, contact lists, allowed methods or
 * passkey options. Moshi maps each JSON key onto its property. getStepUpData combines the step-up
 * fields into one StepUpData, putting empty lists and an empty description in place of missing
 * contacts and text.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class ToggleMFAResponseData(
    @Json(name = "success")
    val success: Boolean?,
    @Json(name = "provisioning_uri")
    val totpURI: String?,
    @Json(name = "secret")
    val totpSecret: String?,
    @Json(name = "stepup_token")
    val stepUpToken: String?,
    @Json(name = "phone_numbers")
    val phoneNumbers: List<PhoneNumber>?,
    @Json(name = "emails")
    val emails: List<Email>?,
    @Json(name = "user_allowed_methods")
    val allowedMethods: AvailableMFAMethodsResponse?,
    @Json(name = "stepup_description")
    val stepUpDescription: String?,
    @Json(name = "passkey_options")
    val passkeyOptions: PasskeyOptions?,
    @Json(name = "registration_options")
    val passkeyRegistrationOptions: PasskeyEnableResponse?,
) : Parcelable {

    /** Null unless both a step-up token and the allowed MFA methods are present. */
    fun getStepUpData(): StepUpData? =
        allowedMethods?.availableMFAMethods?.let {
            // The non-local return inside let exits getStepUpData itself, so a missing token
            // returns null even when the allowed methods are present.
            StepUpData(
                stepUpToken ?: return null,
                phoneNumbers ?: emptyList(),
                emails ?: emptyList(),
                it,
                stepUpDescription ?: "",
                passkeyOptions,
            )
        }
}
