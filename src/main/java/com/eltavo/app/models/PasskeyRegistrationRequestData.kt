/*
 * Bundles a passkey credential's ids, type, attachment, authenticator response and extension
 * results into one Moshi-mapped Parcelable, with the Kotlin name rawID read and written as rawId.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class PasskeyRegistrationRequestData(
    @Json(name = "rawId")
    val rawID: String,
    @Json(name = "authenticatorAttachment")
    val authenticatorAttachment: String,
    @Json(name = "type")
    val type: String,
    @Json(name = "id")
    val id: String,
    @Json(name = "response")
    val response: PasskeyRegistrationInternalResponse,
    @Json(name = "clientExtensionResults")
    val clientExtensionResults: ClientExtensionResults
) : Parcelable
