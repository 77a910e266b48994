/*
 * Carries a device identifier and whether the widget is installed. It can be read from JSON and
 * passed in an Android Parcel as a string followed by an int.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class DeviceIdentData(
    @Json(name = "device_ident")
    val deviceIdent: String,
    @Json(name = "widget_installed")
    val widgetInstalled: Boolean
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(deviceIdent)
        // Stored as an int, with true as 1 and false as 0; on read, any non-zero value counts as
        // true.
        dest.writeInt(if (widgetInstalled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceIdentData> {
        override fun createFromParcel(parcel: Parcel): DeviceIdentData {
            return DeviceIdentData(
                deviceIdent = parcel.readString()!!,
                widgetInstalled = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<DeviceIdentData?> {
            return arrayOfNulls(size)
        }
    }
}
