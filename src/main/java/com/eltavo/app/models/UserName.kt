/*
 * Carries a single username decoded from JSON and parcels it as one string.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class UserName(
    @Json(name = "username") val username: String
): Parcelable{
    companion object CREATOR : Parcelable.Creator<UserName> {
        override fun createFromParcel(parcel: Parcel): UserName {
            // Because of the !!, a parcel holding a null string throws NullPointerException
            // instead of building a UserName.
            return UserName(
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<UserName?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(username)
    }
}
