/*
 * Carries a username plus a token read from the JSON key dmz_token; neither is nullable.
 */
package com.eltavo.app.models

import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class ForceResetUserName(
    @Json(name = "username")
    val username: String,
    @Json(name = "dmz_token")
    val token: String
) : Parcelable
