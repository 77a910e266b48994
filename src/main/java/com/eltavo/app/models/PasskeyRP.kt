/*
 * Carries a relying party's name and id as JSON and as a Parcelable.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class PasskeyRP(
    @Json(name = "name")
    val name: String,
    @Json(name = "id")
    var id: String,
) : Parcelable
