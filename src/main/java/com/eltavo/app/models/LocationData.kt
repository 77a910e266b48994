/*
 * Holds the ATM location list parsed from the atm_locations JSON key.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class LocationData(@Json(name = "atm_locations") val atmLocations: List<Location>): Parcelable
