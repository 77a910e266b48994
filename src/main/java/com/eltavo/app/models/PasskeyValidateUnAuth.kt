/*
 * Pairs a dmz token with a passkey authentication response, serialized by Moshi as dmz_token and
 * passkey_auth.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class PasskeyValidateUnAuth(@Json(name = "dmz_token") val dmzToken: String,
                                 @Json(name = "passkey_auth") val passkeyAuth: PasskeyAuthResponseSchema
): Parcelable
