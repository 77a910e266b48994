/*
 * Parcelable detail holding mobile_number_id, which defaults to null and carries the project's
 * SerializeNull annotation.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.eltavo.app.annotations.SerializeNull
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class PhoneNumberPrimaryUserDataDetail(
        @SerializeNull
        @Json(name = "mobile_number_id") val mobileNumberId: String? = null
) : Parcelable
