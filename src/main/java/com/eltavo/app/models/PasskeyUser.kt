/*
 * Holds a passkey user's name, id and display name, read from JSON by Moshi and passed as a
 * Parcelable.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class PasskeyUser(@Json(name = "name") val name: String,
                       @Json(name = "id") val id: String,
                       @Json(name = "displayName") val displayName: String
): Parcelable
