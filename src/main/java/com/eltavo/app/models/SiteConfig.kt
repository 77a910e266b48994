/*
 * Holds site-wide settings decoded from JSON by Moshi under snake_case keys, and flattens them
 * into an Android Parcel so they can be passed between components. writeToParcel and
 * Creator.createFromParcel must handle the fields in exactly the same order. Plain booleans are
 * stored as ints. Each nullable Boolean is preceded by a presence int.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class SiteConfig(
    @Json(name = "provider_id") val providerId: String?,
    @Json(name = "enable_token_refresh") val enableTokenRefresh: Boolean,
    @Json(name = "enable_user_based_mfa") val enableUserBasedMFA: Boolean,
    @Json(name = "site_assets_url") val siteAssetsURL: String,
    @Json(name = "site_avatar_assets_url") val siteAvatarAssetsURL: String,
    @Json(name = "enable_transfer_limits") val enableTransferLimits: Boolean?,
    @Json(name = "enable_payment_due_note") val enablePaymentDueNote: Boolean?,
    @Json(name = "enable_payment_overdue_note") val enablePaymentOverDueNote: Boolean?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(providerId)
        parcel.writeInt(if (enableTokenRefresh) 1 else 0)
        parcel.writeInt(if (enableUserBasedMFA) 1 else 0)
        parcel.writeString(siteAssetsURL)
        parcel.writeString(siteAvatarAssetsURL)
        // Each nullable flag writes a presence marker first: enableTransferLimits = false writes 1
        // then 0, while null writes only 0, so the reader knows whether a second int follows.
        if (enableTransferLimits != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (enableTransferLimits) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (enablePaymentDueNote != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (enablePaymentDueNote) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (enablePaymentOverDueNote != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (enablePaymentOverDueNote) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SiteConfig> {
        override fun createFromParcel(parcel: Parcel): SiteConfig {
            // Arguments are read in the order writeToParcel wrote them. The two asset URLs are
            // non-null properties, so the nullable result of readString is asserted with !!, which
            // throws if null was stored there.
            return SiteConfig(
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<SiteConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SiteConfig> = Creator()
    }
}
