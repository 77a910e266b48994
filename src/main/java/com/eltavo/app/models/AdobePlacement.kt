/*
 * Describes a placement decoded by Moshi from id, etag, name, channel and componentType, and moves
 * it through a Parcel as five strings.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * Represents an Adobe placement
 */
data class AdobePlacement (
        @Json(name = "id") val id : String,
        @Json(name = "etag") val eTag : String,
        @Json(name = "name") val name : String,
        @Json(name = "channel") val channel : String,
        @Json(name = "componentType") val componentType : String
): Parcelable {
    /**
     * Reads the strings back in the order writeToParcel wrote them; swapping two lines on one side
     * silently exchanges fields such as name and channel, and a null string throws at the !!
     * check.
     */
    constructor(parcel : Parcel) : this (
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel : Parcel, flags : Int) {
        parcel.writeString(id)
        parcel.writeString(eTag)
        parcel.writeString(name)
        parcel.writeString(channel)
        parcel.writeString(componentType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdobePlacement> {
        override fun createFromParcel(parcel: Parcel): AdobePlacement {
            return AdobePlacement(parcel)
        }

        override fun newArray(size: Int): Array<AdobePlacement?> {
            return arrayOfNulls(size)
        }
    }
}
