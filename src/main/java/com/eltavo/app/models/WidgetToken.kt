/*
 * Holds a widget token read from the JSON key widget_token, and is parcelable so it can be passed
 * between components.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetToken(
    @Json(name = "widget_token")
    val token: String
) : Parcelable
