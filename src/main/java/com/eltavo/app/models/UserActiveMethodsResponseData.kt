/*
 * Models a response holding an operation status and an ActiveMethodResponseData payload, and
 * passes the status up to BaseResponse. It parcels as the status's fields directly followed by the
 * payload's. The CREATOR reads them back in that order, using each type's own CREATOR.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class UserActiveMethodsResponseData(
        @Json(name = "operation_status")
        override var operationStatus: OperationStatus,
        @Json(name = "data")
        val data: ActiveMethodResponseData)
    : BaseResponse(operationStatus) {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The status must be written before the data because createFromParcel reads the parcel
        // sequentially in that order.
        operationStatus.writeToParcel(dest, flags)
        data.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserActiveMethodsResponseData> = object : Parcelable.Creator<UserActiveMethodsResponseData> {
            override fun createFromParcel(parcel: Parcel): UserActiveMethodsResponseData {
                return UserActiveMethodsResponseData(
                        OperationStatus.CREATOR.createFromParcel(parcel),
                        ActiveMethodResponseData.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<UserActiveMethodsResponseData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
