/*
 * Pairs a credential type string with an integer alg value from JSON. It parcels them as a string
 * and then an int, and reads them back in that order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class PubKeyCredParam(@Json(name = "type") val type: String,
                                @Json(name = "alg") val alg: Int): Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt()) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeInt(alg)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PubKeyCredParam> {
            override fun createFromParcel(parcel: Parcel): PubKeyCredParam {
                return PubKeyCredParam(parcel)
            }

            override fun newArray(size: Int): Array<PubKeyCredParam?> {
                return arrayOfNulls(size)
            }
        }
    }
}
