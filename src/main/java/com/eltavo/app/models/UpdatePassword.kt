/*
 * Carries a username with its old and new passwords, which Moshi maps to snake_case keys. It can
 * travel in a Parcel as three strings.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class UpdatePassword(
        @Json(name = "username")
        val username: String,
        @Json(name = "old_password")
        val oldPassword: String,
        @Json(name = "new_password")
        val newPassword: String
): Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order matters: createFromParcel reads the three strings back in this same sequence, so
     * reordering either side would swap the fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(username)
        dest.writeString(oldPassword)
        dest.writeString(newPassword)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<UpdatePassword> = object : Parcelable.Creator<UpdatePassword> {
            override fun createFromParcel(parcel: Parcel): UpdatePassword {
                // Each readString result is forced non-null, so a parcel holding a null string in
                // any of the three slots makes this throw.
                return UpdatePassword(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<UpdatePassword?> {
                return arrayOfNulls(size)
            }
        }
    }
}
