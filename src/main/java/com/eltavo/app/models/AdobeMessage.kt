/*
 * Wraps one html string that Moshi decodes and carries it through a Parcel as a single string.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import java.util.Objects

/**
 * Represents an Adobe message
 */
data class AdobeMessage (
    @Json(name = "html") val html : String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    /**
     * Two messages are equal only when both are AdobeMessage instances with equal html; null or
     * any other type gives false.
     */
    override fun equals(other: Any?): Boolean {
        return (other as? AdobeMessage)?.let { html == it.html } ?: false
    }

    /**
     * Hashes only html to match equals; Objects.hash wraps it in a one-element array, which gives
     * 31 plus the string's hash.
     */
    override fun hashCode(): Int {
        return Objects.hash(html)
    }

    override fun writeToParcel(dest : Parcel, flags : Int) {
        dest.writeString(html)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdobeMessage> {
        override fun createFromParcel(parcel : Parcel): AdobeMessage {
            return AdobeMessage(parcel)
        }
        override fun newArray(size : Int): Array<AdobeMessage?> {
            return arrayOfNulls(size)
        }
    }
}
