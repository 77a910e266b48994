/*
 * Parcelable holder for a JSON "success" flag; the constructor defaults it to false, though null
 * is allowed.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class Success(
    @Json(name = "success")
    var success: Boolean? = false
) : Parcelable
