/*
 * Wraps a single AddAlert under the JSON key alert and makes it parcelable.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class AddAlertData (
        @Json(name = "alert")
        val addAlert: AddAlert
) : Parcelable
