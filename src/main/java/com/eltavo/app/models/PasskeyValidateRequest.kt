/*
 * Pairs a step-up token with a passkey authentication response, serialized by Moshi as
 * stepup_token and passkey_auth.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class PasskeyValidateRequest(@Json(name = "stepup_token") val stepUpToken: String,
                                  @Json(name = "passkey_auth") val passkeyAuth: PasskeyAuthResponseSchema
): Parcelable
