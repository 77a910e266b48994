/*
 * Wraps the registration data under the single JSON key registration_request, so the body nests
 * one level.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class PasskeyRegistrationRequest(
    @Json(name = "registration_request")
    val registrationRequest: PasskeyRegistrationRequestData,
) : Parcelable
