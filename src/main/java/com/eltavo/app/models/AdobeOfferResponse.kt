/*
 * Top of the offer chain: the data key yields AdobeOfferData, which holds an AdobeOffer, which
 * holds an AdobeBanner. Each level parcels only by handing off to the next, so the whole
 * response's parcel bytes are the banner's.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * Represents the Adobe offer response
 */
data class AdobeOfferResponse (
        @Json(name = "data") val data : AdobeOfferData
) : Parcelable {
    constructor(parcel: Parcel) : this(
        AdobeOfferData.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        data.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdobeOfferResponse> {
        override fun createFromParcel(parcel: Parcel): AdobeOfferResponse {
            return AdobeOfferResponse(parcel)
        }

        override fun newArray(size: Int): Array<AdobeOfferResponse?> {
            return arrayOfNulls(size)
        }
    }

}
