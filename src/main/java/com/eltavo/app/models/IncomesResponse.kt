/*
 * IncomesResponse carries an optional `IncomeDetail` and an `OperationStatus`. The status is
 * passed to the `BaseResponse` constructor and also overridden as a property. It parcels as a
 * flag, then the detail if present, then the status. The reader mirrors this exact order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class IncomesResponse(
    @Json(name = "data") val incomeDetail: IncomeDetail?,
    @Json(name = "operation_status") override var operationStatus: OperationStatus
) : BaseResponse(operationStatus), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This flag is separate from `IncomeDetail`'s own list flag. A present detail with a null
        // list therefore writes 1 followed by 0.
        if (incomeDetail == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            incomeDetail.writeToParcel(parcel, flags)
        }
        // The status comes after all detail bytes. `CREATOR` reads it last, so moving this line
        // would misalign the reads.
        operationStatus.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<IncomesResponse> {
        override fun createFromParcel(parcel: Parcel) = IncomesResponse(
            if (parcel.readInt() == 0) null else {
                IncomeDetail.createFromParcel(parcel)
            },
            OperationStatus.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<IncomesResponse?> {
            return Array(size) { null }
        }
    }
}
