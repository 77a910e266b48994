/*
 * Request body with the single "method" field, sent through Moshi and passed between components as
 * a Parcelable that holds one string.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class EnableMFARequest(
        @Json(name = "method") val method: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(method)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EnableMFARequest> {
        override fun createFromParcel(parcel: Parcel): EnableMFARequest {
            return EnableMFARequest(parcel)
        }

        override fun newArray(size: Int): Array<EnableMFARequest?> {
            return arrayOfNulls(size)
        }
    }
}
