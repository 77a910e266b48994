/*
 * Pairs optional operations-mode data with the operation status and makes the pair Parcelable.
 * writeToParcel writes a presence flag, then the data when present, then the status. The Parcel
 * constructor reads them in that order, so changing one side alone would misalign every later
 * read.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class OperationsModeResponse(
    @Json(name = "data")
    var data: OperationsModeData?,
    @Json(name = "operation_status")
    override var operationStatus: OperationStatus
) : BaseResponse(operationStatus), Parcelable {
    /**
     * When the flag is 0, the next bytes are read directly as the OperationStatus.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else OperationsModeData.CREATOR.createFromParcel(parcel),
        OperationStatus.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable data is preceded by a presence flag
        val modeData = data
        if (modeData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            modeData.writeToParcel(parcel, flags)
        }
        operationStatus.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OperationsModeResponse> {
        override fun createFromParcel(parcel: Parcel): OperationsModeResponse {
            return OperationsModeResponse(parcel)
        }

        override fun newArray(size: Int): Array<OperationsModeResponse?> {
            return arrayOfNulls(size)
        }
    }

}
