/*
 * Holds the delivery date that Moshi reads from the JSON key "deliver_date", kept as text, and
 * makes it Parcelable as one string.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class DeliverDateData(
    @Json(name = "deliver_date") val deliverDate: String
): Parcelable {
    /**
     * The !! throws on a null slot, but deliverDate is non-null, so a parcel written by
     * writeToParcel never has one.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    ) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deliverDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeliverDateData> {
        override fun createFromParcel(parcel: Parcel): DeliverDateData {
            return DeliverDateData(parcel)
        }

        override fun newArray(size: Int): Array<DeliverDateData?> {
            return arrayOfNulls(size)
        }
    }
}
