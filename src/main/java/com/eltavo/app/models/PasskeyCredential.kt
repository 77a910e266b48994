package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * One entry of the WebAuthn allowCredentials list, so the keys keep the WebAuthn spelling.
 */
@Parcelize
data class PasskeyCredential(
    @Json(name = "id") val id: String,
    @Json(name = "type") val type: String,
    @Json(name = "transports") val transports: List<String>?
) : Parcelable
