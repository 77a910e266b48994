/*
 * Describes a request to send MFA for a given intent and type, with a string map of extra values.
 * Moshi maps it to JSON, and Parcelable carries it between components. The map is parceled as a
 * count followed by alternating keys and values.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class MFASendAuth(
    @Json(name = "intent")   val intent  : String,
    @Json(name = "mfa_type") val mfaType : String,
    @Json(name = "value"   ) val value   : Map<String,String>
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt().let { size ->
            val map = LinkedHashMap<String, String>(size)
            for (i in 0 until size) {
                val key = parcel.readString().toString()
                val value = parcel.readString().toString()
                map[key] = value
            }
            map
        }

    ) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(intent)
        parcel.writeString(mfaType)
        // The count goes first so the reader knows how many pairs to read back.
        parcel.writeInt(value.size)
        value.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeString(value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MFASendAuth> {
        override fun createFromParcel(parcel: Parcel): MFASendAuth {
            return MFASendAuth(parcel)
        }

        override fun newArray(size: Int): Array<MFASendAuth?> {
            return arrayOfNulls(size)
        }
    }
}
