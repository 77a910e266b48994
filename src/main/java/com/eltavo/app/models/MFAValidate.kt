/*
 * Holds a token, a code and a remember-device flag under their Moshi JSON keys and passes them
 * through a Parcel. The secondary constructor reads the fields in exactly the order writeToParcel
 * writes them.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class MFAValidate(@Json(name = "token") val token: String,
                       @Json(name = "mfa_code") val mfaCode: String,
                       @Json(name = "remember_device") val shouldRemember: Boolean) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        parcel.writeString(mfaCode)
        // The flag is stored as 1 or 0 and read back with != 0, so any nonzero int becomes true.
        parcel.writeInt(if (shouldRemember) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MFAValidate> {
        override fun createFromParcel(parcel: Parcel): MFAValidate {
            return MFAValidate(parcel)
        }

        override fun newArray(size: Int): Array<MFAValidate?> {
            return arrayOfNulls(size)
        }
    }
}
