package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Meta(
    @Json(name = "copyright") val copyright: String?,
    @Json(name = "footer_right_link") val footerRightLink: String?,
    @Json(name = "footer_left_link") val footerLeftLink: String?,
    @Json(name = "privacy_policy_link") val privacyPolicyLink: String?,
    @Json(name = "short_organization_name") val shortOrganizationName: String?,
    @Json(name = "routing_number") val routingNumber: String,
    @Json(name = "contact_phone") val callCenterPhone: String?
) : Parcelable {
    /**
     * Reads must follow the write order below exactly, because swapping two lines would quietly
     * swap values instead of failing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(copyright)
        parcel.writeString(footerRightLink)
        parcel.writeString(footerLeftLink)
        parcel.writeString(privacyPolicyLink)
        parcel.writeString(shortOrganizationName)
        parcel.writeString(routingNumber)
        parcel.writeString(callCenterPhone)
    }

    override fun describeContents(): Int {
        // Zero means the parcel carries no file descriptors.
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Meta> {
            override fun createFromParcel(parcel: Parcel): Meta {
                return Meta(parcel)
            }

            override fun newArray(size: Int): Array<Meta?> {
                return arrayOfNulls(size)
            }
        }
    }
}
