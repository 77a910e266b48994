/*
 * Wraps an optional FutureLook result with its operation status as a BaseResponse, and copies both
 * through a Parcel. It writes a presence flag, the result if present, then the status, and CREATOR
 * reads them back in that same order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

data class FutureLookResponse(
        @Json(name = "data") val futureLook: FutureLook?,
        @Json(name = "operation_status") override var operationStatus: OperationStatus
) : BaseResponse(operationStatus), Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (futureLook == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            futureLook.writeToParcel(parcel, flags)
        }
        operationStatus.writeToParcel(parcel, flags)
    }

    companion object CREATOR: Parcelable.Creator<FutureLookResponse>{
        override fun createFromParcel(parcel: Parcel): FutureLookResponse {
            return FutureLookResponse(
                    if (parcel.readInt() == 0) null
                    else parcelableCreator<FutureLook>().createFromParcel(parcel),
                    OperationStatus.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<FutureLookResponse?> {
            return arrayOfNulls<FutureLookResponse>(size)
        }

    }
}
