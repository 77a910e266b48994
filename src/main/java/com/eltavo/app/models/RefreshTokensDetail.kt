/*
 * Holds three nullable strings from the JSON keys token, member_token and token_timeout_iso. It
 * parcels them as three strings in a fixed order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class RefreshTokensDetail(@Json(name = "token") val token: String?,
                               @Json(name = "member_token") val memberToken: String?,
                               @Json(name = "token_timeout_iso") val tokenTimeoutISO: String?): Parcelable {
    /**
     * Reads the strings in the order writeToParcel writes them, and swapping either side would put
     * values into the wrong fields without any error.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeString accepts null, so each field comes back as null without a separate flag,
        // unlike the numeric fields in Promotion.
        dest.writeString(token)
        dest.writeString(memberToken)
        dest.writeString(tokenTimeoutISO)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RefreshTokensDetail> {
            override fun createFromParcel(parcel: Parcel): RefreshTokensDetail {
                return RefreshTokensDetail(parcel)
            }

            override fun newArray(size: Int): Array<RefreshTokensDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
