/*
 * Parcelable wrapper whose user JSON key holds a PhoneNumberPrimaryUserDataDetail object.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class PhoneNumberPrimaryUserData(
        @Json(name = "user") val phoneNumberPrimaryUserDataDetail: PhoneNumberPrimaryUserDataDetail
) : Parcelable
