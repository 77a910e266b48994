/*
 * Wraps a response's feature list and operation status, mapped from JSON by Moshi and passed
 * through a Parcel. The list is written as a presence flag, its size and each Feature in turn,
 * followed by the status, and the Parcel constructor reads them back in the same order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

import java.util.ArrayList

data class FeaturesProfileResponse(
        @Json(name = "data")
        var featuresProfileData: List<Feature>?,
        @Json(name = "operation_status")
        override var operationStatus: OperationStatus
) : Parcelable, BaseResponse(operationStatus = operationStatus) {
    /**
     * A flag of 0 yields a null list; otherwise the next int is the count, used both as the
     * ArrayList capacity and as the number of Features read.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt().run {
                ArrayList<Feature>(this).apply {
                    (0 until this@run).forEach { _ ->
                        add(Feature.createFromParcel(parcel))
                    }
                }
            }, OperationStatus.createFromParcel(parcel))

    override fun writeToParcel(dest: Parcel, flags: Int) {
        featuresProfileData?.apply {
            dest.writeInt(1)
            dest.writeInt(size)
            forEach {
                it.writeToParcel(dest, flags)
            }
        } ?: { dest.writeInt(0) }()
        // The status comes after the list whether or not the list is present, so the reader must
        // consume the whole list before reading the status.
        operationStatus.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FeaturesProfileResponse> {
        override fun createFromParcel(parcel: Parcel): FeaturesProfileResponse {
            return FeaturesProfileResponse(parcel)
        }

        override fun newArray(size: Int): Array<FeaturesProfileResponse?> {
            return arrayOfNulls(size)
        }
    }
}
