/*
 * Pairs a required account payload with the operation status, which is also handed to
 * BaseResponse. Both are parceled back to back, account data before status, and the private
 * constructor must read them in that same order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class AccountResponse(
        @Json(name = "data") var accountData: AccountData,
        @Json(name = "operation_status") override var operationStatus: OperationStatus
) : BaseResponse(operationStatus) {
    /**
     * Neither part can be null, so no presence flag comes before either one.
     */
    private constructor(parcel: Parcel) : this(
        AccountData.CREATOR.createFromParcel(parcel),
        OperationStatus.CREATOR.createFromParcel(parcel)
    )


    override fun writeToParcel(dest: Parcel, flags: Int) {
        accountData.writeToParcel(dest, flags)
        operationStatus.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccountResponse> {
        override fun createFromParcel(parcel: Parcel): AccountResponse {
            return AccountResponse(parcel)
        }

        override fun newArray(size: Int): Array<AccountResponse?> {
            return arrayOfNulls(size)
        }
    }

}
