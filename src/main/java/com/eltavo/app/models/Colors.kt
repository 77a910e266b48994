/*
 * Holds twelve optional color strings that Moshi maps from JSON keys of the same names. It makes
 * them Parcelable so the whole set can be passed between Android components. Each field is written
 * and read as one string in a fixed order, so the parcel carries no keys and no field count.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Colors(
    @Json(name = "entryBackground") val entryBackground: String?,
    @Json(name = "footerHigh") val footerHigh: String?,
    @Json(name = "footerLow") val footerLow: String?,
    @Json(name = "navBarHigh") val navBarHigh: String?,
    @Json(name = "navBarLow") val navBarLow: String?,
    @Json(name = "noteBackground") val noteBackground: String?,
    @Json(name = "noteBorder") val noteBorder: String?,
    @Json(name = "plannerSelectorRibbon") val plannerSelectorRibbon: String?,
    @Json(name = "primary") val primary: String?,
    @Json(name = "primaryHigh") val primaryHigh: String?,
    @Json(name = "primaryLow") val primaryLow: String?,
    @Json(name = "secondary") val secondary: String?
): Parcelable{
    /**
     * Reads the twelve strings in exactly the order writeToParcel writes them, from
     * entryBackground first to secondary last. Every slot is a string, so reordering either side
     * would not fail but would silently swap colors between fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    ) {
    }

    /**
     * Null fields are written as null strings and come back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(entryBackground)
        parcel.writeString(footerHigh)
        parcel.writeString(footerLow)
        parcel.writeString(navBarHigh)
        parcel.writeString(navBarLow)
        parcel.writeString(noteBackground)
        parcel.writeString(noteBorder)
        parcel.writeString(plannerSelectorRibbon)
        parcel.writeString(primary)
        parcel.writeString(primaryHigh)
        parcel.writeString(primaryLow)
        parcel.writeString(secondary)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Colors> {
        override fun createFromParcel(parcel: Parcel): Colors {
            return Colors(parcel)
        }

        override fun newArray(size: Int): Array<Colors?> {
            return arrayOfNulls(size)
        }
    }
}
