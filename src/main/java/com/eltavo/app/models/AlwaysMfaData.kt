/*
 * Holds a single always_mfa flag from JSON and parcels it as one int.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class AlwaysMfaData(
    @Json(name = "always_mfa") val alwaysMfa: Boolean
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // True is written as 1 and false as 0, and createFromParcel maps any nonzero int back to
        // true.
        dest.writeInt(if (alwaysMfa) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AlwaysMfaData> {
        override fun createFromParcel(parcel: Parcel): AlwaysMfaData {
            return AlwaysMfaData(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<AlwaysMfaData?> {
            return arrayOfNulls(size)
        }
    }

}
