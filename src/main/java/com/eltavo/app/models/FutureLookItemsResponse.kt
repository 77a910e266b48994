/*
 * Wraps an optional FutureLookItemsData and its operation status as a BaseResponse, and copies
 * both through a Parcel. It writes a presence flag and the data if present, then the status, and
 * CREATOR reads them back in that order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class FutureLookItemsResponse(
        @Json(name = "data") val futureLookItemsData: FutureLookItemsData?,
        @Json(name = "operation_status") override var operationStatus: OperationStatus
) : BaseResponse(operationStatus), Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (futureLookItemsData==null) parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            futureLookItemsData.writeToParcel(parcel, flags)
        }
        // The status is written whatever the data holds, so it always follows either the data
        // block or the lone 0 flag.
        operationStatus.writeToParcel(parcel, flags)
    }

    companion object CREATOR: Parcelable.Creator<FutureLookItemsResponse>{
        override fun createFromParcel(parcel: Parcel): FutureLookItemsResponse {
            return FutureLookItemsResponse(
                    if (parcel.readInt() == 0) null
                    else FutureLookItemsData.CREATOR.createFromParcel(parcel),
                    OperationStatus.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<FutureLookItemsResponse?> {
            return arrayOfNulls<FutureLookItemsResponse>(size)
        }

    }
}
