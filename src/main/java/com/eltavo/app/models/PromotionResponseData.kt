/*
 * Wraps one optional Promotion found under the JSON key details. It parcels the Promotion as a
 * presence int followed by the Promotion's own flagged fields.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class PromotionResponseData(@Json(name = "details") val promotion: Promotion?): Parcelable {
    /**
     * A flag of 0 leaves promotion null and reads nothing more, while any other flag lets
     * Promotion's creator read its four flagged fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().takeIf { it != 0 }?.let { Promotion.CREATOR.createFromParcel(parcel) }) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (promotion == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            promotion.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PromotionResponseData> {
            override fun createFromParcel(parcel: Parcel): PromotionResponseData {
                return PromotionResponseData(parcel)
            }

            override fun newArray(size: Int): Array<PromotionResponseData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
