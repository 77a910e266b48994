/*
 * Moshi and Parcelable model for a password reset; password and dmzToken must be given, while
 * username defaults to null.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.eltavo.app.annotations.SerializeNull
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class ResetPassword(
    @SerializeNull @Json(name = "username") val username : String? = null,
    @Json(name = "password") val password : String,
    @Json(name = "dmz_token") val dmzToken : String): Parcelable
