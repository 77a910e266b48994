/*
 * Holds a passkey authentication result whose fields map to JSON keys through Moshi, and lets it
 * travel in an Android Parcel. writeToParcel writes the three strings and then has the nested
 * response and extension results write themselves. createFromParcel reads them back in that same
 * order, so any change to one method's order must be mirrored in the other.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class PasskeyAuthResponseSchema(@Json(name = "id") val id: String, @Json(name = "rawId") val rawId: String,
                                     @Json(name = "type") val type: String, @Json(name = "response") val response: PasskeyAuthResponseData,
                                     @Json(name = "clientExtensionResults") val clientExtensionResults: ClientExtensionResults): Parcelable {

    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(rawId)
        dest.writeString(type)
        response.writeToParcel(dest, flags)
        clientExtensionResults.writeToParcel(dest, flags)
    }
    companion object CREATOR : Parcelable.Creator<PasskeyAuthResponseSchema> {
        override fun createFromParcel(parcel: Parcel): PasskeyAuthResponseSchema {
            // The three strings are read first, and the same parcel is then passed on to each
            // nested creator, which reads from the current position; each `!!` throws if a null
            // was parceled in that position.
            return PasskeyAuthResponseSchema(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                                        PasskeyAuthResponseData.CREATOR.createFromParcel(parcel),
                                        ClientExtensionResults.CREATOR.createFromParcel(parcel))
        }
        override fun newArray(p0: Int): Array<PasskeyAuthResponseSchema?> {
            return arrayOfNulls(p0)
        }
    }
}
