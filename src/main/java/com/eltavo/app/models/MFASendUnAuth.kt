/*
 * Holds a token, an MFA type and a string map under their Moshi JSON keys, and writes them into an
 * Android Parcel and reads them back. writeToParcel and createFromParcel must keep the same field
 * order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class MFASendUnAuth(@Json(name = "token") val token: String,
                         @Json(name = "mfa_type") val mfaType: String,
                         @Json(name = "value") val value: Map<String, String>) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        parcel.writeString(mfaType)
        // The map is written as its size and then alternating keys and values, so a one-entry map
        // {"a":"b"} becomes 1, "a", "b".
        parcel.writeInt(value.size)
        for ((k, v) in value) {
            parcel.writeString(k)
            parcel.writeString(v)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MFASendUnAuth> {
        override fun createFromParcel(parcel: Parcel): MFASendUnAuth {
            val token = parcel.readString()!!
            val mfaType = parcel.readString()!!
            val value = mutableMapOf<String, String>()
            // The count is read once, when the range is built; each pass then reads one key and
            // its value in write order.
            for (i in 0 until parcel.readInt()) {
                value[parcel.readString()!!] = parcel.readString()!!
            }
            return MFASendUnAuth(token, mfaType, value)
        }

        override fun newArray(size: Int): Array<MFASendUnAuth?> {
            return arrayOfNulls(size)
        }
    }
}
