/*
 * Pairs an optional UserDetail payload with the OperationStatus passed up to BaseResponse, decoded
 * from the data and operation_status keys, and parcels both in a fixed order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class UserDetailResponse(
    @Json(name = "data") var userDetail: UserDetail?,
    @Json(name = "operation_status") override var  operationStatus: OperationStatus,
): BaseResponse(operationStatus), Parcelable {

    companion object CREATOR : Parcelable.Creator<UserDetailResponse> {
        override fun createFromParcel(parcel: Parcel): UserDetailResponse {
            return UserDetailResponse(
                if (parcel.readInt() == 0) null else UserDetail.CREATOR.createFromParcel(parcel),
                OperationStatus.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<UserDetailResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A 0/1 flag comes before the detail, and the status is written after it with no flag because
     * operationStatus is non-null; createFromParcel reads the same sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (userDetail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            userDetail?.writeToParcel(parcel, flags)
        }
        operationStatus.writeToParcel(parcel, flags)
    }

}
