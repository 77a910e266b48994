/*
 * Wraps an optional SiteProfile together with a required OperationStatus and parcels both. It
 * writes a presence flag, then the profile when there is one, then the status, and
 * createFromParcel reads them back in that order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class SiteProfileResponse(
    @Json(name = "data")
    var data: SiteProfile?,

    @Json(name = "operation_status")
    override var operationStatus: OperationStatus

) : BaseResponse(operationStatus), Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // data is a mutable property, so it is copied into a local first. That lets the null check
        // smart-cast the value, which the property itself could not get because it might change
        // between the check and its use.
        val data = this.data
        if (data == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            data.writeToParcel(dest, flags)
        }
        this.operationStatus.writeToParcel(dest, flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SiteProfileResponse> {
            override fun createFromParcel(source: Parcel): SiteProfileResponse {
                val data = if (source.readInt() == 0) null else SiteProfile.CREATOR.createFromParcel(source)
                val operationStatus = OperationStatus.CREATOR.createFromParcel(source)
                return SiteProfileResponse(data, operationStatus)
            }

            override fun newArray(size: Int): Array<SiteProfileResponse?> = arrayOfNulls(size)
        }
    }
}
