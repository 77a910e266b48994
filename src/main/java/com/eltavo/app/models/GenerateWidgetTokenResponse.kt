/*
 * Wraps an optional WidgetToken with its operation status as a BaseResponse, and moves both
 * through a Parcel. It writes a presence flag, the token if present, then the status, and CREATOR
 * reads them back in that order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

data class GenerateWidgetTokenResponse(
        @Json(name = "data") var widgetToken: WidgetToken?,
        @Json(name = "operation_status") override var operationStatus: OperationStatus
) : BaseResponse(operationStatus), Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (widgetToken == null) parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            // The safe call is needed because a mutable var property cannot be smart-cast after
            // the null check above.
            widgetToken?.writeToParcel(parcel, flags)
        }
        operationStatus.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<GenerateWidgetTokenResponse> {
        override fun createFromParcel(parcel: Parcel): GenerateWidgetTokenResponse {
            return GenerateWidgetTokenResponse(
                    if (parcel.readInt() == 0) null
                    else parcelableCreator<WidgetToken>().createFromParcel(parcel),
                    OperationStatus.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GenerateWidgetTokenResponse?> {
            return arrayOfNulls<GenerateWidgetTokenResponse>(size)
        }

    }
}
