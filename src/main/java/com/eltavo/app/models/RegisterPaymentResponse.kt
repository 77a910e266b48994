/*
 * Wraps the payment-registration reply from the "data" and "operation_status" keys and parcels it
 * as an optional RegisterPaymentData followed by the status.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class RegisterPaymentResponse(@Json(name = "data")
                                   var registerPaymentData: RegisterPaymentData?,
                                   @Json(name = "operation_status")
                                   override var operationStatus: OperationStatus)
    : BaseResponse(operationStatus), Parcelable {

    companion object CREATOR : Parcelable.Creator<RegisterPaymentResponse> {
        override fun createFromParcel(parcel: Parcel) = RegisterPaymentResponse(
                if (parcel.readInt() == 0) null else RegisterPaymentData.CREATOR.createFromParcel(parcel),
                OperationStatus.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<RegisterPaymentResponse?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents() = 0


    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // The 1 or 0 flag tells createFromParcel whether to read a RegisterPaymentData before the
        // OperationStatus; writing the data without the flag would shift every later read.
        registerPaymentData?.run {
            parcel.writeInt(1)
            this.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        operationStatus.writeToParcel(parcel, flags)
    }
}
