/*
 * Models one notification setting with an id, title, display order, an on/off state and two
 * subtitle texts, mapped to JSON keys through Moshi. equals and hashCode cover all six properties.
 * In the parcel, the id must be non-null, the nullable order is stored as a presence flag followed
 * by its value, and on is stored as the int 1 or 0.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class NotificationOption(
    @Json(name = "id") val id: String,
    @Json(name = "title") val title: String?,
    @Json(name = "order") val order: Int?,
    @Json(name = "on") var on: Boolean = false,
    @Json(name = "rich_sub_title") val richSubTitle: String?,
    @Json(name = "subtitle") val subtitle: String?
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        return (other is NotificationOption
                && id == other.id
                && title == other.title
                && order == other.order
                && on == other.on
                && richSubTitle == other.richSubTitle
                && subtitle == other.subtitle)
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // Each step multiplies the running result by 31 and adds the next hash, using 0 for a null
        // value.
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (order?.hashCode() ?: 0)
        result = 31 * result + on.hashCode()
        result = 31 * result + (richSubTitle?.hashCode() ?: 0)
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        return result
    }

    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        // Presence flag, then the value when present
        if (order == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(order)
        }
        parcel.writeInt(if (on) 1 else 0)
        parcel.writeString(richSubTitle)
        parcel.writeString(subtitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationOption> {
        override fun createFromParcel(parcel: Parcel): NotificationOption {
            return NotificationOption(parcel)
        }

        override fun newArray(size: Int): Array<NotificationOption?> {
            return arrayOfNulls(size)
        }
    }
}
