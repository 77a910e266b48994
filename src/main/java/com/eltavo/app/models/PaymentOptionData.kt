/*
 * Describes a transfer between two accounts with a recurring flag, mapped from JSON and passed
 * through a Parcel. The fields are var, so an instance can change after it is created.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class PaymentOptionData(
        @Json(name = "to_account") var toAccount: String,
        @Json(name = "from_account") var fromAccount: String,
        @Json(name = "is_recurring") var isRecurring: Boolean
) : Parcelable {

    /**
     * The boolean is stored as an int, and any nonzero value reads back as true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0
    )

    /**
     * Writes toAccount, fromAccount and then 1 or 0 for the flag, the order the constructor reads
     * them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(toAccount)
        parcel.writeString(fromAccount)
        parcel.writeInt(if (isRecurring) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentOptionData> {
        override fun createFromParcel(parcel: Parcel): PaymentOptionData {
            return PaymentOptionData(parcel)
        }

        override fun newArray(size: Int): Array<PaymentOptionData?> {
            return arrayOfNulls(size)
        }
    }
}
