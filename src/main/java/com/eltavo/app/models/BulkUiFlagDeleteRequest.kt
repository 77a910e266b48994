/*
 * Request body whose JSON key ui_flags lists the flags as strings.
 */
package com.eltavo.app.models

import android.os.Parcelable

import com.squareup.moshi.Json

import kotlinx.parcelize.Parcelize

@Parcelize
data class BulkUiFlagDeleteRequest(
        @Json(name = "ui_flags") val uiFlags: List<String>
) : Parcelable
