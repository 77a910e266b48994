/*
 * Parcelable Moshi model of a response with a required payload and success flag, plus an optional
 * message.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class PinResponse(
        @Json(name = "payload") val payload: String,
        @Json(name = "success") val success: Boolean,
        @Json(name = "message") val message: String?

): Parcelable
