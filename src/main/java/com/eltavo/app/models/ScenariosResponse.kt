/*
 * Holds one response's scenarios payload and operation status, and moves both through an Android
 * Parcel using one layout shared by writeToParcel and CREATOR: an int flag, the ScenariosData only
 * when the flag is 1, then the OperationStatus.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

data class ScenariosResponse(
    @Json(name = "data") val scenariosData : ScenariosData?,
    @Json(name = "operation_status") override var operationStatus : OperationStatus
) : BaseResponse(operationStatus) {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(p: Parcel, flags: Int) {
        // The leading 0 or 1 lets the reader skip decoding a ScenariosData that is absent.
        if (scenariosData == null) {
            p.writeInt(0)
        } else {
            p.writeInt(1)
            scenariosData.writeToParcel(p, flags)
        }
        operationStatus.writeToParcel(p,flags)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<ScenariosResponse> {
            // Reads the fields in write order; any change to writeToParcel must be mirrored here.
            override fun createFromParcel(source : Parcel) : ScenariosResponse {
                return ScenariosResponse(
                    scenariosData = if (source.readInt() != 0) parcelableCreator<ScenariosData>().createFromParcel(source) else null,
                    operationStatus = OperationStatus.CREATOR.createFromParcel(source))
            }

            override fun newArray(size : Int) : Array<ScenariosResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
