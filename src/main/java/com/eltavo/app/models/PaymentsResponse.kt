/*
 * Pairs optional PaymentsData with the required OperationStatus handed to BaseResponse. It parcels
 * them in a fixed order: a 0/1 presence int, then the PaymentsData when present, then the status.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class PaymentsResponse(
    @Json(name = "data") var paymentsData: PaymentsData?,
    @Json(name = "operation_status") override var operationStatus: OperationStatus
) : BaseResponse(operationStatus), Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentsResponse> {
            override fun createFromParcel(source: Parcel): PaymentsResponse {
                val exists: Int = source.readInt()
                val paymentsData: PaymentsData?
                if (exists == 0) {
                    paymentsData = null
                } else {
                    paymentsData = PaymentsData.CREATOR.createFromParcel(source)
                }
                val os: OperationStatus = OperationStatus.CREATOR.createFromParcel(source)
                return PaymentsResponse(paymentsData, os)
            }

            override fun newArray(size: Int): Array<PaymentsResponse?> {
                return arrayOfNulls(size)
            }
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order must mirror createFromParcel: flag, optional data, then status. Example: a null
     * paymentsData writes just 0 followed by the status.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (paymentsData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            paymentsData?.writeToParcel(dest, flags)
        }
        operationStatus.writeToParcel(dest, flags)
    }
}
