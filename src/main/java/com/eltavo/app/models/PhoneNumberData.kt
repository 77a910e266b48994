/*
 * Parcelable wrapper that reads one PhoneNumber from the phone_number JSON key.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class PhoneNumberData(
  @Json(name = "phone_number") val phoneNumber: PhoneNumber
  ) : Parcelable
