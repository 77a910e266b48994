/*
 * Pairs an optional transfer result with an operation status and parcels both by hand.
 * writeToParcel writes a presence int, then the model if there is one, then the status.
 * createFromParcel reads in that same order, so any new field has to be added at the same position
 * on both sides.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class TransferResponse(
    @Json(name = "data") var transferResponseModel: TransferResponseModel?,
    @Json(name = "operation_status") override var operationStatus: OperationStatus
) : BaseResponse(operationStatus) {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            transferResponseModel?.let {
                // 1 means a model follows, and 0 means none; the status is always written next.
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: run { writeInt(0) }
            operationStatus.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<TransferResponse> {
        override fun createFromParcel(parcel: Parcel): TransferResponse {

            // A 0 gives null without reading any model bytes, so the status is read from the right
            // place.
            return TransferResponse(
                if (parcel.readInt() == 0) null else TransferResponseModel.createFromParcel(
                    parcel
                ),
                OperationStatus.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TransferResponse?> {
            return arrayOfNulls(size)
        }
    }

}
