/*
 * Wraps only an operation status, for responses that carry no data payload, and makes it
 * Parcelable. Its Parcel form is exactly the status's own Parcel form, so writing and reading both
 * delegate to OperationStatus.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class OperationStatusResponse(
    @Json(name = "operation_status")
    override var operationStatus : OperationStatus
) : BaseResponse(operationStatus), Parcelable {

    constructor(parcel: Parcel) : this(
        OperationStatus.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        operationStatus.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OperationStatusResponse> {
        override fun createFromParcel(parcel: Parcel): OperationStatusResponse {
            return OperationStatusResponse(parcel)
        }

        override fun newArray(size: Int): Array<OperationStatusResponse?> {
            return arrayOfNulls(size)
        }
    }

}
