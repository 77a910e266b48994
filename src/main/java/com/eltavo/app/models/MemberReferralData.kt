/*
 * Wraps the referral_url JSON field in a Parcelable made of a single string, which
 * MemberReferralResponse also writes and reads inline.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class MemberReferralData(
        @Json(name = "referral_url") var referralLink: String
) : Parcelable {
    /**
     * Reads the one string writeToParcel stores; the !! throws if the parcel holds null at this
     * spot.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.referralLink)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MemberReferralData> {
        override fun createFromParcel(parcel: Parcel): MemberReferralData {
            return MemberReferralData(parcel)
        }

        override fun newArray(size: Int): Array<MemberReferralData?> {
            return arrayOfNulls(size)
        }
    }
}
