/*
 * Holds a response's optional data and its operation status, which Moshi fills from the data and
 * operation_status JSON keys, and makes it Parcelable. writeToParcel and createFromParcel walk the
 * same fixed order: presence marker, then the data, then the status.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class AlwaysMfaResponse(
    @Json(name = "data") var alwaysMfaData: AlwaysMfaData?,
    @Json(name = "operation_status") override var operationStatus: OperationStatus
) : BaseResponse(operationStatus = operationStatus), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 0/1 marker tells whether the optional data follows
        val alwaysMfaData = alwaysMfaData
        if (alwaysMfaData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            alwaysMfaData.writeToParcel(parcel, flags)
        }
        operationStatus.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AlwaysMfaResponse> {
        override fun createFromParcel(parcel: Parcel): AlwaysMfaResponse {
            return AlwaysMfaResponse(
                alwaysMfaData = if (parcel.readInt() == 0) null else AlwaysMfaData.CREATOR.createFromParcel(parcel),
                operationStatus = OperationStatus.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<AlwaysMfaResponse?> {
            return arrayOfNulls(size)
        }
    }
}
