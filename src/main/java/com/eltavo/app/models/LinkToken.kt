/*
 * Wraps one link token read from the JSON key link_token and parcels it as a single string.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class LinkToken(
    @Json(name = "link_token") val linkToken: String,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<LinkToken> {
        /**
         * The cast to String makes a null string slot throw rather than build a token.
         */
        override fun createFromParcel(parcel: Parcel) = LinkToken(
            parcel.readString() as String
        )
        override fun newArray(size: Int): Array<LinkToken?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(linkToken)
}
