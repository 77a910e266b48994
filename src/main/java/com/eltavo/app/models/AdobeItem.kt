/*
 * Holds one item that Moshi decodes from JSON keys such as etag and priority, and lets it travel
 * through an Android Parcel. The secondary constructor reads the five scalar fields and then the
 * nested AdobeData in exactly the order writeToParcel writes them, so the two must always change
 * together.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

/** Represents an individual Adobe item */
data class AdobeItem(
    @Json(name = "id")       val id:       String,
    @Json(name = "etag")     val eTag:     String,
    @Json(name = "name")     val name:     String,
    @Json(name = "priority") val priority: Int,
    @Json(name = "schema")   val schema:   String,
    @Json(name = "data")     val data:     AdobeData
) : Parcelable {
    /**
     * Each string is read with !!, so a null string in the parcel throws rather than producing an
     * item.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcelableCreator<AdobeData>().createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(eTag)
        parcel.writeString(name)
        parcel.writeInt(priority)
        parcel.writeString(schema)
        data.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * newArray fills the array with nulls, and a size of zero gives an empty array.
     */
    companion object CREATOR : Parcelable.Creator<AdobeItem> {
        override fun createFromParcel(parcel: Parcel): AdobeItem {
            return AdobeItem(parcel)
        }

        override fun newArray(size: Int): Array<AdobeItem?> {
            return arrayOfNulls(size)
        }
    }
}
