/*
 * Holds an optional string that Moshi maps from the JSON key "data". It makes that string
 * Parcelable so it can be passed between Android components as one written and read string.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class ClientExtensionResults(
    @Json(name = "data") val data: String?
) : Parcelable{
    /**
     * Null survives the round trip because data is nullable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientExtensionResults> {
        override fun createFromParcel(parcel: Parcel): ClientExtensionResults {
            return ClientExtensionResults(parcel)
        }

        override fun newArray(size: Int): Array<ClientExtensionResults?> {
            return arrayOfNulls(size)
        }
    }
}
