/*
 * Holds passkey registration options, mapped to JSON keys through Moshi, and copies them into and
 * out of an Android Parcel. writeToParcel delegates the nested objects to their own writers and
 * stores the credential parameter array as a count followed by each entry. createFromParcel must
 * read fields in exactly that order. Because one property is an array, equals, hashCode and
 * toString are overridden rather than using the data class versions, which would not look at the
 * array's contents.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

data class PasskeyEnableResponse(@Json(name = "rp") val rp: PasskeyRP,
                                 @Json(name = "user") val user: PasskeyUser,
                                 @Json(name = "challenge") val challenge: String,
                                 @Json(name = "pubKeyCredParams") val pubKeyCredParams: Array<PubKeyCredParam>,
                                 @Json(name = "timeout") val timeout: Int,
                                 @Json(name = "authenticatorSelection") val authenticatorSelection: PasskeyAuthenticatorSelection,
                                 @Json(name = "attestation") val attestation: String): Parcelable {

    // Equal only to the same instance
    override fun equals(other: Any?): Boolean = when(other?.javaClass) {
        javaClass -> super.equals(other)
        else -> false
    }
    /**
     * Uses the identity-based hash from Any, which stays consistent with equals: two objects hold
     * the same hash whenever they are equal.
     */
    override fun hashCode(): Int {
        return super.hashCode()
    }
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        rp.writeToParcel(dest, flags)
        user.writeToParcel(dest, flags)
        dest.writeString(challenge)
        // The length goes in before the entries so the reader knows how many to read; with two
        // parameters the parcel holds 2 followed by both entries.
        dest.writeInt(pubKeyCredParams.size)
        for(i in pubKeyCredParams.indices) {
            pubKeyCredParams[i].writeToParcel(dest, flags)
        }
        dest.writeInt(timeout)
        authenticatorSelection.writeToParcel(dest, flags)
        dest.writeString(attestation)
    }
    /**
     * contentToString prints each array element; string interpolation of the array itself would
     * show only its type and identity hash.
     */
    override fun toString(): String {
        return "PasskeyEnableResponse(rp=$rp, user=$user, challenge=$challenge, " +
                "pubKeyCredParams=${pubKeyCredParams.contentToString()}, timeout=$timeout, " +
                "authenticatorSelection=$authenticatorSelection, attestation=$attestation)"
    }
    companion object CREATOR : Parcelable.Creator<PasskeyEnableResponse> {
        override fun createFromParcel(parcel: Parcel): PasskeyEnableResponse {
            // parcelableCreator obtains the Creator for the named type, so rp and user are rebuilt
            // by their own creators in the order they were written.
            return PasskeyEnableResponse(parcelableCreator<PasskeyRP>().createFromParcel(parcel),
                                     parcelableCreator<PasskeyUser>().createFromParcel(parcel),
                                     parcel.readString()!!,
                                     Array(parcel.readInt()) { PubKeyCredParam.CREATOR.createFromParcel(parcel)},
                                     parcel.readInt(),
                                     PasskeyAuthenticatorSelection.CREATOR.createFromParcel(parcel),
                                     parcel.readString()!!)
        }
        override fun newArray(p0: Int): Array<PasskeyEnableResponse?> {
            return arrayOfNulls(p0)
        }
    }
}
