package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * One entry of the WebAuthn allowCredentials list; the options go back out as JSON to the
 * credential manager, which needs both keys.
 */
@Parcelize
data class PasskeyCredential(
    @Json(name = "id") val id: String,
    @Json(name = "type") val type: String
) : Parcelable
