/*
 * Pairs an optional DMZTokenData with an operation status, both parsed by Moshi, and passes the
 * status to BaseResponse. As a Parcelable it writes the token behind a presence flag and then the
 * status, and reads them back in that same order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class DMZTokenResponse(
    @Json(name = "data") var dmzToken: DMZTokenData?,
    @Json(name = "operation_status") override var operationStatus: OperationStatus
)  : BaseResponse(operationStatus), Parcelable {

    // The token is preceded by a presence flag: 0 for null, 1 when written
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else DMZTokenData.CREATOR.createFromParcel(parcel),
        OperationStatus.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The property is copied to a local so the null check can smart-cast, since dmzToken is a
        // mutable var.
        val dmzToken = this.dmzToken
        if (dmzToken == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            dmzToken.writeToParcel(parcel, flags)
        }
        // The status is written after the token block because the constructor reads it last.
        operationStatus.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DMZTokenResponse> {
        override fun createFromParcel(parcel: Parcel): DMZTokenResponse {
            return DMZTokenResponse(parcel)
        }

        override fun newArray(size: Int): Array<DMZTokenResponse?> {
            return arrayOfNulls(size)
        }
    }
}
