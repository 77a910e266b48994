/*
 * Wraps the alerts list and parcels it as a count followed by each NotificationAlert, which
 * createFromParcel reads back in the same order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class AlertData(
    @Json(name = "alerts") val alerts: List<NotificationAlert>
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(alerts.size)
        alerts.forEach { it.writeToParcel(dest, flags) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AlertData> {
        /**
         * An empty list writes just 0, and reading it back builds an empty list.
         */
        override fun createFromParcel(parcel: Parcel): AlertData =
            AlertData(MutableList(parcel.readInt()) { NotificationAlert.CREATOR.createFromParcel(parcel) })

        override fun newArray(size: Int): Array<AlertData?> = arrayOfNulls(size)
    }
}
