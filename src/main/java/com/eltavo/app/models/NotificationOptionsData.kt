/*
 * Carries the list of NotificationOption entries under the "notification_options" key and makes it
 * Parcelable. The parcel stores the list size first, followed by each option in list order written
 * by its own writeToParcel, and the private constructor reads them back the same way through
 * NotificationOption.CREATOR. For example, two options are stored as the int 2, then the first
 * option's fields, then the second's.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class NotificationOptionsData(
    @Json(name = "notification_options")  val notificationOptions: List<NotificationOption>
) : Parcelable {
    private constructor(parcel: Parcel) : this(parcel.run {
        val list = mutableListOf<NotificationOption>()
        // The stored count decides how many options are read, so a count of 0 yields an empty
        // list.
        val size = readInt()
        repeat(size) {
            list += NotificationOption.CREATOR.createFromParcel(this)
        }
        list
    }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run { notificationOptions.also {
            // The size is written first because the reader needs it to know how many options to
            // read.
            writeInt(it.size)
            it.forEach { option -> option.writeToParcel(this, flags) }
        } }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationOptionsData> {
        override fun createFromParcel(parcel: Parcel): NotificationOptionsData {
            return NotificationOptionsData(parcel)
        }

        override fun newArray(size: Int): Array<NotificationOptionsData?> {
            return arrayOfNulls(size)
        }
    }
}
