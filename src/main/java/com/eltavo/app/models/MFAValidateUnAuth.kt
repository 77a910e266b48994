/*
 * Pairs the dmz_token and mfa_code JSON fields and moves them through a Parcel as two strings.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class MFAValidateUnAuth(@Json(name = "dmz_token") val dmzToken: String,
                             @Json(name = "mfa_code") val mfaCode: String) : Parcelable {
    /**
     * Reads the strings in the order writeToParcel writes them; a null string at either spot makes
     * the !! throw NullPointerException.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dmzToken)
        parcel.writeString(mfaCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MFAValidateUnAuth> {
        override fun createFromParcel(parcel: Parcel): MFAValidateUnAuth {
            return MFAValidateUnAuth(parcel)
        }

        override fun newArray(size: Int): Array<MFAValidateUnAuth?> {
            return arrayOfNulls(size)
        }
    }
}
