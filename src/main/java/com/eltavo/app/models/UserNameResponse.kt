/*
 * Pairs an optional UserNameData payload with the OperationStatus handed to BaseResponse.
 * Parcelling writes a 0/1 flag, then the payload if present, then the status, and createFromParcel
 * reads them back in the same order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class UserNameResponse(
    @Json(name = "data") var userNameData: UserNameData?,
    @Json(name = "operation_status") override var  operationStatus: OperationStatus,
): BaseResponse(operationStatus), Parcelable {

    companion object CREATOR : Parcelable.Creator<UserNameResponse> {
        override fun createFromParcel(parcel: Parcel): UserNameResponse {
            return UserNameResponse(
                if (parcel.readInt() == 0) null else UserNameData.CREATOR.createFromParcel(parcel),
                OperationStatus.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<UserNameResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (userNameData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The safe call is needed because userNameData is a mutable property, which Kotlin
            // will not smart-cast after the null check.
            userNameData?.writeToParcel(parcel, flags)
        }
        operationStatus.writeToParcel(parcel, flags)
    }

}
