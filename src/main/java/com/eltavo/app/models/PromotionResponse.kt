/*
 * Wraps an optional PromotionResponseData with an OperationStatus and carries both through a
 * Parcel. The data goes first as a presence flag followed by its own fields, and the status is
 * always written after it. The Parcel constructor reads in that same order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class PromotionResponse(@Json(name = "data") val data: PromotionResponseData?,
                             @Json(name = "operation_status") override var operationStatus: OperationStatus): BaseResponse(operationStatus),
        Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readInt().takeIf { it != 0 }?.let { PromotionResponseData.CREATOR.createFromParcel(parcel) },
            OperationStatus.CREATOR.createFromParcel(parcel)) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (data == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            data.writeToParcel(dest, flags)
        }

        // The status is written even when data was null, so reading must never skip it.
        operationStatus.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PromotionResponse> {
            override fun createFromParcel(parcel: Parcel): PromotionResponse {
                return PromotionResponse(parcel)
            }

            override fun newArray(size: Int): Array<PromotionResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
