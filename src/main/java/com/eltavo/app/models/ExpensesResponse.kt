/*
 * Pairs optional expense data with the operation status passed to BaseResponse. It parcels them in
 * a fixed order: a flag and the data when the data is present, then the status.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class ExpensesResponse(
    @Json(name = "data")
    var expensesData: ExpenseData?,
    @Json(name = "operation_status")
    override var operationStatus: OperationStatus
) : BaseResponse(operationStatus), Parcelable {
    // Expense data is preceded by a presence flag; the status is always written
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else ExpenseData.CREATOR.createFromParcel(parcel),
        OperationStatus.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val expensesData = this.expensesData
        if (expensesData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            expensesData.writeToParcel(dest, flags)
        }
        // The status is written with no flag because it is non-null; the constructor reads it last
        // through OperationStatus.CREATOR, so it must stay after the expense data.
        operationStatus.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExpensesResponse> {

        override fun createFromParcel(parcel: Parcel): ExpensesResponse {
            return ExpensesResponse(parcel)
        }

        override fun newArray(size: Int): Array<ExpensesResponse?> {
            return arrayOfNulls(size)
        }
    }
}
