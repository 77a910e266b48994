/*
 * Carries a DMZ token, an MFA type and a string map of values for an MFA send request, mapped by
 * Moshi and parcelable. Fields are written as token, type, map size, then each key and value. The
 * Parcel constructor reads them back in exactly that order, so any mismatch would shift every
 * later read.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class MFASendDMZUnAuth(
    @Json(name = "dmz_token") val dmzToken : String ,
    @Json(name = "mfa_type") val mfaType : String,
    @Json(name = "value") val value : Map<String, String>
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt().let {size ->
            val map = LinkedHashMap<String, String>(size)
             for (i in 0 until size){
                 val key = parcel.readString().toString()
                 val value = parcel.readString().toString()
                 map[key] = value
             }
            map
        }
    ) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dmzToken)
        parcel.writeString(mfaType)
        parcel.writeInt(value.size)
        value.forEach{(key, value) ->
            parcel.writeString(key)
            parcel.writeString(value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MFASendDMZUnAuth> {
        override fun createFromParcel(parcel: Parcel): MFASendDMZUnAuth {
            return MFASendDMZUnAuth(parcel)
        }

        override fun newArray(size: Int): Array<MFASendDMZUnAuth?> {
            return arrayOfNulls(size)
        }
    }
}
