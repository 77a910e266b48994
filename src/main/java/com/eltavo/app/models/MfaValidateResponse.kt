/*
 * Wraps one OperationStatus as a response, passing it on to BaseResponse, and maps it to the
 * "operation_status" JSON key. Parceling is handed entirely to OperationStatus: writeToParcel lets
 * the status write itself, and the private constructor rebuilds it through
 * OperationStatus.CREATOR, so both sides stay in step with whatever layout OperationStatus uses.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class MfaValidateResponse(
    @Json(name = "operation_status") override var operationStatus: OperationStatus
) : BaseResponse(operationStatus), Parcelable {
    private constructor(parcel: Parcel) : this(
        OperationStatus.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flags are passed through unchanged, so the nested status sees the same write context
        // as this response.
        operationStatus.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MfaValidateResponse> {
        override fun createFromParcel(parcel: Parcel): MfaValidateResponse {
            return MfaValidateResponse(parcel)
        }

        override fun newArray(size: Int): Array<MfaValidateResponse?> {
            return arrayOfNulls(size)
        }
    }
}
