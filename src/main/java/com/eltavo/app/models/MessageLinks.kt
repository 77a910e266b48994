/*
 * Holds a message's internal and external link strings, which Moshi fills from JSON and which pass
 * between Android components as a Parcelable. The parcel constructor reads the two strings in the
 * same order writeToParcel writes them, so the two must change together.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import java.util.Objects

data class MessageLinks(
    @Json(name = "internal_link_native") val internalLink: String?,
    @Json(name = "external_link") val externalLink: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun hashCode(): Int {
        // Only hashCode is overridden; equals stays the data-class one over the same two fields,
        // so equal objects still hash alike.
        return Objects.hash(internalLink, externalLink)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(internalLink)
        parcel.writeString(externalLink)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MessageLinks> {
            override fun createFromParcel(parcel: Parcel): MessageLinks {
                return MessageLinks(parcel)
            }

            override fun newArray(size: Int): Array<MessageLinks?> {
                return arrayOfNulls(size)
            }
        }
    }
}
