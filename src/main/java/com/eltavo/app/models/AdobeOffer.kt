/*
 * Carries one AdobeBanner decoded from the banner key and parcels it by handing everything to the
 * banner. writeToParcel writes the banner's fields with nothing before them, and the constructor
 * rebuilds the banner through AdobeBanner's creator, so the parcel holds only the banner.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

/**
 * Represents an Adobe offer
 */
data class AdobeOffer (
    @Json(name = "banner") val banner : AdobeBanner
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcelableCreator<AdobeBanner>().createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        banner.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdobeOffer> {
        override fun createFromParcel(parcel: Parcel): AdobeOffer {
            return AdobeOffer(parcel)
        }

        override fun newArray(size: Int): Array<AdobeOffer?> {
            return arrayOfNulls(size)
        }
    }
}
