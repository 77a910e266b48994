/*
 * Pairs the optional opt-in message data with the operation status used by BaseResponse, and
 * parcels both. The optional data comes first, with a presence flag ahead of it, and the status
 * always follows. The reader consumes them in that same order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class OptInMessageResponse(
    @Json(name = "data") var optInMessageData: OptInMessageData?,
    @Json(name = "operation_status")
    override var operationStatus: OperationStatus
) : BaseResponse(operationStatus), Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (optInMessageData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            optInMessageData!!.writeToParcel(parcel, flags)
        }
        // The status is written even when the data is null, so the reader can always expect it
        // after the flag.
        operationStatus.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<OptInMessageResponse> {
        override fun createFromParcel(parcel: Parcel): OptInMessageResponse {
            // The named arguments are evaluated in the order they are written, so the flag and the
            // data are read before the status.
            return OptInMessageResponse(
                optInMessageData = if (parcel.readInt() == 0) null else OptInMessageData.createFromParcel(parcel),
                operationStatus = OperationStatus.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<OptInMessageResponse?> {
            return arrayOfNulls(size)
        }
    }
}
