/*
 * Holds three nullable strings that Moshi fills from the key, provider and platform JSON fields,
 * and makes them Parcelable.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class AnalyticsConfig(
    @Json(name = "key") val key: String?,
    @Json(name = "provider") val provider: String?,
    @Json(name = "platform") val platform: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Fields are written in constructor order, and createFromParcel reads them back by
        // position, so reordering either side swaps values.
        parcel.writeString(key)
        parcel.writeString(provider)
        parcel.writeString(platform)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnalyticsConfig> {
        override fun createFromParcel(parcel: Parcel): AnalyticsConfig {
            // writeString and readString both carry null, so an absent JSON field stays null after
            // the round trip.
            return AnalyticsConfig(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AnalyticsConfig?> {
            return arrayOfNulls(size)
        }
    }
}
