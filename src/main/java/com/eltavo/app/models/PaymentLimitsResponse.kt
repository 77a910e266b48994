/*
 * Wraps optional payment limits data together with an operation status that is also passed to
 * BaseResponse. In the Parcel, a presence int comes first, then the PaymentLimitsData block only
 * when that int is nonzero, then the OperationStatus block.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class PaymentLimitsResponse(
        @Json(name = "data") val data: PaymentLimitsData?,
        @Json(name = "operation_status") override var operationStatus: OperationStatus
) : BaseResponse(operationStatus) {

    /**
     * The flag must be read first, since a zero flag means no data bytes follow and the status
     * begins right after it.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().let { if (it == 0) null else PaymentLimitsData.CREATOR.createFromParcel(parcel) },
            OperationStatus.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Presence flag precedes the optional data block
        if (data == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            data.writeToParcel(dest, flags)
        }
        // The status is always written, after the optional data.
        operationStatus.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PaymentLimitsResponse> {
        override fun createFromParcel(parcel: Parcel): PaymentLimitsResponse = PaymentLimitsResponse(parcel)
        override fun newArray(size: Int): Array<PaymentLimitsResponse?> = arrayOfNulls(size)
    }
}
