package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * WebAuthn creation options handed on when the member adds a passkey during login MFA.
 */
@Parcelize
data class CreateOptions(
    @Json(name = "challenge") val challenge: String?
) : Parcelable
