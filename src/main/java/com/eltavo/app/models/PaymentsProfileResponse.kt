/*
 * Carries a response's optional PaymentsProfile together with the required OperationStatus, which
 * is also passed to BaseResponse. It parcels them as a 0/1 flag, then the profile when the flag is
 * 1, then the status.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class PaymentsProfileResponse(
    @Json(name = "data") var paymentsProfileData: PaymentsProfile?,
    @Json(name = "operation_status") override var operationStatus: OperationStatus
) : BaseResponse(operationStatus), Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentsProfileResponse> {
            override fun createFromParcel(parcel: Parcel): PaymentsProfileResponse {
                val exists: Int = parcel.readInt()
                val data: PaymentsProfile?
                if (exists == 0) {
                    data = null
                } else {
                    data = PaymentsProfile.CREATOR.createFromParcel(parcel)
                }
                // The status is read on every path because writeToParcel always writes it after
                // the profile part; reading it before the flag would misalign the parcel.
                val operationStatus: OperationStatus =
                    OperationStatus.CREATOR.createFromParcel(parcel)
                return PaymentsProfileResponse(data, operationStatus)
            }

            override fun newArray(size: Int): Array<PaymentsProfileResponse?> {
                return arrayOfNulls(size)
            }


        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * paymentsProfileData is a mutable property, so Kotlin cannot smart-cast it after the null
     * check; that is why the write below uses ?.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (paymentsProfileData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            paymentsProfileData?.writeToParcel(dest, flags)
        }
        operationStatus.writeToParcel(dest, flags)
    }
}
