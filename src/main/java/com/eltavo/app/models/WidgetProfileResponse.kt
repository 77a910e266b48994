/*
 * Wraps an optional account profile under the JSON key data together with a required
 * operation_status, which is also passed to BaseResponse, and supports Parcel transfer.
 * writeToParcel writes a presence marker and the optional profile, then the status. The Parcel
 * constructor reads them back in that order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

data class WidgetProfileResponse(
    @Json(name = "data") var widgetAccountsProfile: WidgetAccountsProfile?,
    @Json(name = "operation_status") override var operationStatus: OperationStatus
) : BaseResponse(operationStatus), Parcelable {
    /**
     * The status has no marker because its type is non-null, so OperationStatus.CREATOR reads it
     * directly after the optional profile.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcelableCreator<WidgetAccountsProfile>().createFromParcel(parcel),
        OperationStatus.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (widgetAccountsProfile == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The safe call is needed because widgetAccountsProfile is a mutable property, which
            // Kotlin will not smart-cast after the null check.
            widgetAccountsProfile?.writeToParcel(parcel, flags)
        }

        operationStatus.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WidgetProfileResponse> {
        override fun createFromParcel(parcel: Parcel): WidgetProfileResponse {
            return WidgetProfileResponse(parcel)
        }

        override fun newArray(size: Int): Array<WidgetProfileResponse?> {
            return arrayOfNulls(size)
        }
    }


}
