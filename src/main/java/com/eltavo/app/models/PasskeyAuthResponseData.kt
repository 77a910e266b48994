/*
 * Carries the four string fields of a passkey sign-in result, whose JSON names follow the WebAuthn
 * assertion response, and passes them between Android components in a Parcel. The writer and the
 * reader must keep the same field order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class PasskeyAuthResponseData(
    @Json(name = "authenticatorData") val authenticatorData: String,
    @Json(name = "clientDataJSON") val clientDataJson: String,
    @Json(name = "signature") val signature: String,
    @Json(name = "userHandle") val userHandle: String
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Every field is a non-null string written in declaration order, with no presence flags.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(authenticatorData)
        parcel.writeString(clientDataJson)
        parcel.writeString(signature)
        parcel.writeString(userHandle)
    }

    companion object CREATOR : Parcelable.Creator<PasskeyAuthResponseData> {
        /**
         * Each read asserts a non-null value, so a parcel that holds a null string in any of the
         * four slots throws NullPointerException instead of producing an object.
         */
        override fun createFromParcel(source: Parcel): PasskeyAuthResponseData {
            return PasskeyAuthResponseData(
                authenticatorData = source.readString()!!,
                clientDataJson = source.readString()!!,
                signature = source.readString()!!,
                userHandle = source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PasskeyAuthResponseData?> {
            return arrayOfNulls(size)
        }
    }
}
