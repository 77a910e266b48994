/*
 * Holds four optional link strings from JSON and parcels them as four nullable strings in a fixed
 * order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Links(
    @Json(name = "footerLeftLogo") val footerLeftLogo: String?,
    @Json(name = "footerRightLogo") val footerRightLogo: String?,
    @Json(name = "privacyPolicy") val privacyPolicy: String?,
    @Json(name = "siteLogout") val siteLogout: String?,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Links> {
        /**
         * Reads by position in the order writeToParcel writes them: footerLeftLogo,
         * footerRightLogo, privacyPolicy, siteLogout. Reordering either side moves values into the
         * wrong fields, and a null written by writeString reads back as null.
         */
        override fun createFromParcel(parcel: Parcel) = Links(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )
        override fun newArray(size: Int): Array<Links?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(footerLeftLogo)
        dest.writeString(footerRightLogo)
        dest.writeString(privacyPolicy)
        dest.writeString(siteLogout)
    }
}
