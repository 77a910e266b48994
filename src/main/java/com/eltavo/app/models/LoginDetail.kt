/*
 * Carries a parsed login result as a Parcelable: tokens, a timeout string, device status, reset
 * and first-login flags, contact lists, allowed MFA methods and passkey options.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * Every field is nullable. The three Boolean flags default to false only when the constructor
 * omits them, so an explicit null stays null.
 */
@Parcelize
data class LoginDetail (
    @Json(name = "token") val token: String?,
    @Json(name = "member_token") val memberToken: String?,
    @Json(name = "token_timeout_iso") val tokenTimeoutISO: String?,
    @Json(name = "device_status") val deviceStatus: String?,
    @Json(name = "username") var username: String?,
    @Json(name = "needs_reset_username") var needsResetUsername: Boolean? = false,
    @Json(name = "needs_reset_password") var needsResetPassword: Boolean? = false,
    @Json(name = "emails") var emails: List<Email>?,
    @Json(name = "phone_numbers") var phoneNumbers: List<PhoneNumber>?,
    @Json(name = "dmz_token") val dmzToken: String?,
    @Json(name = "is_first_login") var isFirstLogin: Boolean? = false,
    @Json(name = "user_allowed_methods") val allowedMethods: AvailableMFAMethodsResponse?,
    @Json(name = "passkey_options") val passkeyOptions: PasskeyOptions?
): Parcelable
