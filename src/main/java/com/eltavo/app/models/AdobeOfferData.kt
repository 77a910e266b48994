/*
 * Wraps the offer decoded from the offer_content key; parcelling goes straight through to
 * AdobeOffer and writes no bytes of its own.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class AdobeOfferData (
    @Json(name = "offer_content") val offer : AdobeOffer
) : Parcelable {
    /**
     * Reading must go through AdobeOffer's creator, because writeToParcel wrote the offer inline
     * with no class name or length before it.
     */
    constructor(parcel: Parcel) : this(
        AdobeOffer.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        offer.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdobeOfferData> {
        override fun createFromParcel(parcel: Parcel): AdobeOfferData {
            return AdobeOfferData(parcel)
        }

        override fun newArray(size: Int): Array<AdobeOfferData?> {
            return arrayOfNulls(size)
        }
    }

}
