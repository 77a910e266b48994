/*
 * Holds the token-refresh reply that Moshi reads from the "data" and "operation_status" keys and
 * lets it travel in a Parcel; writeToParcel and createFromParcel must keep the same field order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class RefreshTokensResponse(@Json(name = "data")
                                 var tokenDetail: RefreshTokensDetail?,
                                 @Json(name = "operation_status")
                                 override var operationStatus: OperationStatus)
    : BaseResponse(operationStatus), Parcelable {

    companion object CREATOR : Parcelable.Creator<RefreshTokensResponse> {
        override fun createFromParcel(parcel: Parcel) = RefreshTokensResponse(
                if (parcel.readInt() == 0) null else RefreshTokensDetail.CREATOR.createFromParcel(parcel),
                OperationStatus.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<RefreshTokensResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0


    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // A 1 flag comes before the detail and a lone 0 marks null, which is how createFromParcel
        // decides whether to read a detail before the status.
        tokenDetail?.run {
            parcel.writeInt(1)
            this.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        operationStatus.writeToParcel(parcel, flags)
    }
}
