/*
 * Wraps the token string that Moshi reads from the JSON key "dmz_token" and makes it Parcelable as
 * a single string.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class DMZTokenData(
    @Json(name = "dmz_token") var token: String
) : Parcelable {
    /**
     * The !! throws if that slot holds null, but token is non-null, so writeToParcel never writes
     * one.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DMZTokenData> {
        override fun createFromParcel(parcel: Parcel): DMZTokenData {
            return DMZTokenData(parcel)
        }

        override fun newArray(size: Int): Array<DMZTokenData?> {
            return arrayOfNulls(size)
        }
    }
}
