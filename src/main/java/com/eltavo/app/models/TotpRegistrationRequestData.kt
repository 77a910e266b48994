/*
 * Request body carrying one non-null code under the JSON key "totp_code".
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class TotpRegistrationRequestData(
    @Json(name = "totp_code")
    val totpCode: String,
) : Parcelable
