/*
 * Pairs an optional LinkToken with an OperationStatus that is also handed to BaseResponse. The
 * parcel holds a presence int, then the token only when that int is 1, then the status.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class LinkTokenResponse(
    @Json(name = "data") val linkTokenData: LinkToken?,
    @Json(name = "operation_status") override var operationStatus: OperationStatus
) : BaseResponse(operationStatus), Parcelable {
    companion object CREATOR : Parcelable.Creator<LinkTokenResponse> {
        /**
         * Reads in write order, treating any nonzero flag as present; the status is read last, so
         * it comes right after the token when one is present and right after the flag when it is
         * not.
         */
        override fun createFromParcel(parcel: Parcel) = LinkTokenResponse(
            if (parcel.readInt() == 0) null else LinkToken.CREATOR.createFromParcel(parcel),
            OperationStatus.CREATOR.createFromParcel(parcel)
        )
        override fun newArray(size: Int): Array<LinkTokenResponse?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Presence flag precedes the optional token
        if (linkTokenData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            linkTokenData.writeToParcel(dest, flags)
        }
        operationStatus.writeToParcel(dest, flags)
    }
}
