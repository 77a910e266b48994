/*
 * Moshi and Parcelable model holding one integer from the primaryMemberNbr key.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class ResponsePayload(
    @Json(name = "primaryMemberNbr") val primaryMemberNbr: Int) : Parcelable
