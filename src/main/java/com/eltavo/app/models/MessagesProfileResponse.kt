/*
 * Carries the response data and its operation status from the "data" and "operation_status" JSON
 * keys, and hands operationStatus up to BaseResponse. In the parcel, an int presence flag comes
 * before the data and the status always comes last.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class MessagesProfileResponse(
    @Json(name = "data") var messagesProfileData: MessagesProfileData?,
    @Json(name = "operation_status") override var operationStatus: OperationStatus
) : BaseResponse(operationStatus), Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else MessagesProfileData(parcel),
        OperationStatus.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (messagesProfileData == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            // The !! relies on the null check just above.
            messagesProfileData!!.writeToParcel(parcel, flags)
        }
        operationStatus.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MessagesProfileResponse> {
            override fun createFromParcel(parcel: Parcel): MessagesProfileResponse {
                return MessagesProfileResponse(parcel)
            }

            override fun newArray(size: Int): Array<MessagesProfileResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
