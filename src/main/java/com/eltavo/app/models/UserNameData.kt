/*
 * Holds the username payload of a response and parcels it as one string; username is a var, so it
 * can be changed after creation.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class UserNameData(@Json(name = "username") var username: String): Parcelable {
    companion object CREATOR : Parcelable.Creator<UserNameData> {
        override fun createFromParcel(parcel: Parcel): UserNameData {
            // The !! makes a null string in the parcel throw NullPointerException, in keeping with
            // the non-null username type.
            return UserNameData(
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<UserNameData?> {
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
