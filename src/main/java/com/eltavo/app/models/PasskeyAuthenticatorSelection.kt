/*
 * Holds the authenticator selection settings, mapped to JSON keys through Moshi, and parcels them
 * as three strings in declaration order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class PasskeyAuthenticatorSelection(@Json(name = "authenticatorAttachment") val authenticatorAttachment: String?,
                                         @Json(name = "residentKey") val residentKey: String,
                                         @Json(name = "userVerification") val userVerification: String): Parcelable {

    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(authenticatorAttachment)
        dest.writeString(residentKey)
        dest.writeString(userVerification)
    }
    companion object CREATOR : Parcelable.Creator<PasskeyAuthenticatorSelection> {
        override fun createFromParcel(parcel: Parcel): PasskeyAuthenticatorSelection {
            // Only authenticatorAttachment is read without `!!`, because it is the one nullable
            // field: writeString accepts null and readString returns it, while a null in either
            // later position would throw here.
            return PasskeyAuthenticatorSelection(parcel.readString(), parcel.readString()!!, parcel.readString()!!)
        }
        override fun newArray(p0: Int): Array<PasskeyAuthenticatorSelection?> {
            return arrayOfNulls(p0)
        }
    }

}
