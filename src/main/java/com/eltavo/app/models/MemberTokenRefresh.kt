/*
 * Holds one token string under the JSON key token and passes it through a Parcel as that single
 * string.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class MemberTokenRefresh(@Json(name = "token") val token: String) : Parcelable {
    /**
     * Reads back the string writeToParcel wrote; the !! turns a null entry into a
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MemberTokenRefresh> {
        override fun createFromParcel(parcel: Parcel): MemberTokenRefresh {
            return MemberTokenRefresh(parcel)
        }

        override fun newArray(size: Int): Array<MemberTokenRefresh?> {
            return arrayOfNulls(size)
        }
    }
}
