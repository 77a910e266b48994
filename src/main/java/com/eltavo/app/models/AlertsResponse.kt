/*
 * Writes a presence flag, then the alert data when it is set, then the operation status.
 * createFromParcel reads them back in that same order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class AlertsResponse(
    @Json(name = "data") val alertData: AlertData?,
    @Json(name = "operation_status") override var operationStatus: OperationStatus
) : BaseResponse(operationStatus), Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int){
        // A 0 marks missing alert data, so the reader skips straight to the status.
        if (alertData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            alertData.writeToParcel(dest, flags)
        }
        operationStatus.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AlertsResponse> {
        /**
         * Rebuilds the response with named arguments, reading the flag before deciding whether to
         * read AlertData.
         */
        override fun createFromParcel(parcel: Parcel): AlertsResponse =
            AlertsResponse(
                alertData = if (parcel.readInt() == 0) null else AlertData.CREATOR.createFromParcel(parcel),
                operationStatus = OperationStatus.CREATOR.createFromParcel(parcel)
            )

        override fun newArray(size: Int): Array<AlertsResponse?> = arrayOfNulls(size)
    }
}
