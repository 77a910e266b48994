/*
 * Holds one opt-in message read from JSON by Moshi and copies it through an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order: id, title,
 * order, on, richSubTitle, subtitle. The nullable order uses a presence flag so that null survives
 * the round trip, and the on value is written as 1 or 0.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class OptInMessage(
    @Json(name = "id") val id: String,
    @Json(name = "title") val title: String?,
    @Json(name = "order") val order: Int?,
    @Json(name = "on") var on: Boolean = false,
    @Json(name = "rich_sub_title") val richSubTitle: String?,
    @Json(name = "subtitle") val subtitle: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        // Presence flag, followed by the value when present
        if (order == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(order)
        }
        // The reader treats any nonzero int as true, so only 0 comes back as false.
        parcel.writeInt(if (on) 1 else 0)
        parcel.writeString(richSubTitle)
        parcel.writeString(subtitle)
    }

    companion object CREATOR : Parcelable.Creator<OptInMessage> {
        override fun createFromParcel(parcel: Parcel): OptInMessage {
            // The arguments read the parcel in the order they are listed, matching the writer. An
            // order of 5 arrives as 1 then 5, and a null order arrives as a single 0.
            return OptInMessage(
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<OptInMessage?> {
            return arrayOfNulls(size)
        }
    }
}
