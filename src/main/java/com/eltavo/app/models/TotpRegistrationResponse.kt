/*
 * Holds a registration reply that Moshi reads from the "operation_status" and "data" keys, and
 * copies it across a Parcel by hand. writeToParcel and CREATOR must agree on one order: the status
 * first, then an int flag, then the success payload only when the flag is 1.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
data class TotpRegistrationResponse(
    @Json(name = "operation_status")
    override var operationStatus: OperationStatus,
    @Json(name = "data")
    val success: Success?
) : BaseResponse(operationStatus) {

    // --- Parcelable implementation ---

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        operationStatus.writeToParcel(parcel, flags)
        // A null payload is written as flag 0 with nothing after it, so createFromParcel passes
        // null without reading any further.
        if (success == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            success.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<TotpRegistrationResponse> {
        override fun createFromParcel(parcel: Parcel): TotpRegistrationResponse = TotpRegistrationResponse(
            OperationStatus.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcelableCreator<Success>().createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<TotpRegistrationResponse?> = arrayOfNulls(size)
    }
}
