/*
 * Pairs an optional accounts-profile payload with a required operation status, which is also
 * handed to BaseResponse. In the parcel the payload comes first behind a 0/1 presence flag and the
 * status follows with no flag, so a null payload leaves just a 0 followed by the status.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class AccountsProfileResponse(
    @Json(name = "data") var accountsProfileData : AccountsProfileData?,
    @Json(name = "operation_status") override var operationStatus: OperationStatus
) : BaseResponse(operationStatus) {
    private constructor(parcel: Parcel) : this(
        if(parcel.readInt()==0) null else AccountsProfileData.CREATOR.createFromParcel(parcel),
        OperationStatus.CREATOR.createFromParcel(parcel)
    )


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if(accountsProfileData==null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            accountsProfileData!!.writeToParcel(dest, flags)
        }
        // The status is written last whether or not a payload was written, which is the order the
        // constructor reads it in.
        operationStatus.writeToParcel(dest, flags)
    }



    companion object CREATOR : Parcelable.Creator<AccountsProfileResponse> {
        override fun createFromParcel(parcel: Parcel): AccountsProfileResponse {
            return AccountsProfileResponse(parcel)
        }

        override fun newArray(size: Int): Array<AccountsProfileResponse?> {
            return arrayOfNulls(size)
        }
    }

}
