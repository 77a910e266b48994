/*
 * Carries optional minimum and maximum credential lengths, decoded from JSON by Moshi and passed
 * through an Android Parcel. Each nullable length is written as a presence int, followed by the
 * value only when present. createFromParcel reads them back in the same max-then-min order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class SiteCredentialRules(
    @Json(name = "max_length") val maxLength: Int?,
    @Json(name = "min_length") val minLength: Int?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (maxLength != null) {
            parcel.writeInt(1)
            parcel.writeInt(maxLength)
        } else {
            parcel.writeInt(0)
        }
        if (minLength != null) {
            parcel.writeInt(1)
            parcel.writeInt(minLength)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SiteCredentialRules> {
        override fun createFromParcel(parcel: Parcel): SiteCredentialRules {
            // For example, maxLength 20 and minLength null are written as 1, 20, 0. Reading sees 1
            // and takes 20, then sees 0 and yields null without consuming another int.
            return SiteCredentialRules(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<SiteCredentialRules?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SiteCredentialRules> = Creator()
    }
}
