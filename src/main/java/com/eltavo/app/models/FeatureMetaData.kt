/*
 * Holds optional badge metadata for a feature, decoded from JSON by Moshi and written to a Parcel
 * as a flag followed, when present, by the value.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class FeatureMetaData(
        @Json(name = "badge_value")
        val badgeValue: Int?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt()) {
    }

    /**
     * A badge of 3 writes 1 then 3; a null badge writes only 0, which the Parcel constructor turns
     * back into null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        badgeValue?.apply {
            parcel.writeInt(1)
            parcel.writeInt(this)
        } ?: { parcel.writeInt(0) }()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FeatureMetaData> {
        override fun createFromParcel(parcel: Parcel): FeatureMetaData {
            return FeatureMetaData(parcel)
        }

        override fun newArray(size: Int): Array<FeatureMetaData?> {
            return arrayOfNulls(size)
        }
    }
}
