/*
 * Wraps only an operation status, which it also passes to BaseResponse. Its parcel form is just
 * the OperationStatus parcel, with no presence flag, because the status is non-null.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class MfaSendResponse(@Json(name = "operation_status") override var operationStatus: OperationStatus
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

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MfaSendResponse> {
            override fun createFromParcel(parcel: Parcel): MfaSendResponse {
                return MfaSendResponse(parcel)
            }

            override fun newArray(size: Int): Array<MfaSendResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
