/*
 * Holds passkey sign-in options, mapped to JSON keys through Moshi, and parcels them with the
 * allowed credentials first as a count followed by each entry, then the scalar fields.
 * createFromParcel reads back in that order. equals and hashCode compare by identity and toString
 * prints array contents, because the data class versions would not look inside the array.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

data class PasskeyOptions(@Json(name = "allowCredentials") val allowCredentials: Array<PasskeyCredential>,
                          @Json(name = "challenge") val challenge: String,
                          @Json(name = "rpId") val rpId: String,
                          @Json(name = "timeout") val timeout: Int,
                          @Json(name = "userVerification") val userVerification: String): Parcelable {

    // Equal only to the same instance
    override fun equals(other: Any?): Boolean = when(other?.javaClass) {
        javaClass -> super.equals(other)
        else -> false
    }
    override fun hashCode(): Int {
        return super.hashCode()
    }
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count prefix lets the reader size the array; an empty list writes just 0, and the
        // reader then builds an empty array without reading any entries.
        dest.writeInt(allowCredentials.size)
        for(i in allowCredentials.indices) {
            allowCredentials[i].writeToParcel(dest, flags)
        }
        dest.writeString(challenge)
        dest.writeString(rpId)
        dest.writeInt(timeout)
        dest.writeString(userVerification)
    }
    override fun toString(): String {
        // contentToString lists each credential instead of the array's identity hash.
        return "PasskeyOptions(allowCredentials=${allowCredentials.contentToString()}, " +
                "challenge=$challenge, rpId=$rpId, timeout=$timeout, userVerification=$userVerification)"
    }
    companion object CREATOR: Parcelable.Creator<PasskeyOptions> {
        override fun createFromParcel(parcel: Parcel): PasskeyOptions {
            // The count is read first, and the lambda then runs once per index, reading each
            // credential in the order the loop wrote it. The strings that follow use `!!`, so a
            // null in any of those positions throws.
            return PasskeyOptions(Array(parcel.readInt()) { parcelableCreator<PasskeyCredential>().createFromParcel(parcel) },
                                    parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readString()!!)
        }
        override fun newArray(p0: Int): Array<PasskeyOptions?> {
            return arrayOfNulls(p0)
        }
    }
}
