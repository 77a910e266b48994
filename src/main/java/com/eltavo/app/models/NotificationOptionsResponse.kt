/*
 * Carries a parsed response made of optional notification options data and an operation status,
 * and flattens it into a Parcel so it can be passed between Android components. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them: a presence flag,
 * then the data only if the flag is 1, then the status.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class NotificationOptionsResponse(
    @Json(name = "data")
    var notificationOptionsData: NotificationOptionsData?,
    @Json(name = "operation_status")
    override var operationStatus: OperationStatus
) : BaseResponse(operationStatus), Parcelable {
    /**
     * Reads the presence flag first; a 0 gives null data and reads no data bytes, so the status is
     * read next.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else NotificationOptionsData.CREATOR.createFromParcel(parcel),
        OperationStatus.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable data is preceded by a presence flag
        val data = notificationOptionsData
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
        operationStatus.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationOptionsResponse> {
        override fun createFromParcel(parcel: Parcel): NotificationOptionsResponse {
            return NotificationOptionsResponse(parcel)
        }

        override fun newArray(size: Int): Array<NotificationOptionsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
