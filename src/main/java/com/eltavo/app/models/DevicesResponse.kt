/*
 * Wraps a device list and an OperationStatus from a JSON response and passes the status on to
 * BaseResponse. It writes both into a Parcel by handing off to each Device's and the status's own
 * parceling code.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class DevicesResponse(
        @Json(name = "data")
        var devices: List<Device>,
        @Json(name = "operation_status")
        override var operationStatus: OperationStatus
) : BaseResponse(operationStatus), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // The count goes first so createFromParcel knows how many Device records to read
            // before the status; an empty list writes just 0.
            writeInt(devices.size)
            devices.forEach { device -> device.writeToParcel(dest, flags) }
            operationStatus.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DevicesResponse> {
        override fun createFromParcel(parcel: Parcel): DevicesResponse {
            val count = parcel.readInt()
            val devices = ArrayList<Device>(count)
            for (i in 0 until count) {
                devices.add(Device.CREATOR.createFromParcel(parcel))
            }
            // The status is read only after all devices, matching the write order.
            val operationStatus = OperationStatus.CREATOR.createFromParcel(parcel)
            return DevicesResponse(devices, operationStatus)
        }

        override fun newArray(size: Int): Array<DevicesResponse?> {
            return arrayOfNulls(size)
        }
    }
}
