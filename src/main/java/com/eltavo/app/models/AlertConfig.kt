/*
 * Holds an alert setup decoded by Moshi and writes it to a Parcel and reads it back in one fixed
 * field order. The nullable category is stored as a flag and value pair, so both sides must agree
 * on that layout.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class AlertConfig(
    @Json(name = "title") val title: String,
    @Json(name = "category") val category: Int?,
    @Json(name = "sub_title") val subTitle: String,
    @Json(name = "template") val template: String,
    @Json(name = "type") val type: Int,
    @Json(name = "delivery_methods") val deliveryMethods: List<String>,
    @Json(name = "template_fallback") val fallbackTemplate: String?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        // Presence flag followed by the value when set
        if (category == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // A null category writes only 0, while a category of 5 writes 1 and then 5.
            dest.writeInt(category)
        }
        dest.writeString(subTitle)
        dest.writeString(template)
        dest.writeInt(type)
        dest.writeStringList(deliveryMethods)
        // fallbackTemplate may be null, and writeString records that so readString returns null
        // again.
        dest.writeString(fallbackTemplate)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AlertConfig> {
        /**
         * Reads fields in write order, and reads a second int for category only when the flag is
         * nonzero. Any mismatch here shifts every later field.
         */
        override fun createFromParcel(parcel: Parcel): AlertConfig =
            AlertConfig(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.createStringArrayList()!!,
                parcel.readString()
            )

        override fun newArray(size: Int): Array<AlertConfig?> = arrayOfNulls(size)
    }
}
