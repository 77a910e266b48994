/*
 * Holds delivery and send dates together with nested limits, read from JSON by Moshi and passed
 * through a Parcel. The LimitsData block is written inline between the two strings.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class PaymentLimitsData(
        @Json(name = "deliver_date") val deliverDate: String,
        @Json(name = "limits") val limits: LimitsData,
        @Json(name = "send_date") val sendDate: String
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them, and the !! throws if a string comes
     * back null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            LimitsData.CREATOR.createFromParcel(parcel),
            parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deliverDate)
        limits.writeToParcel(parcel, flags)
        parcel.writeString(sendDate)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PaymentLimitsData> {
        override fun createFromParcel(parcel: Parcel): PaymentLimitsData = PaymentLimitsData(parcel)
        override fun newArray(size: Int): Array<PaymentLimitsData?> = arrayOfNulls(size)
    }
}
