/*
 * Wraps UI flags data and an operation status, parcelled by hand. Because the data is non-null, no
 * presence int is written. writeToParcel writes the data and then the status, and createFromParcel
 * reads them back in that order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class UIFlagsResponse(
    @Json(name = "data") var account: UIFlagsResponseData,
    @Json(name = "operation_status") override var operationStatus: OperationStatus
) : BaseResponse(operationStatus) {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            account.writeToParcel(parcel, flags)
            operationStatus.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<UIFlagsResponse> {
        override fun createFromParcel(parcel: Parcel): UIFlagsResponse {

            return UIFlagsResponse(
                UIFlagsResponseData.CREATOR.createFromParcel(parcel),
                OperationStatus.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<UIFlagsResponse?> {
            return arrayOfNulls(size)
        }
    }

}
