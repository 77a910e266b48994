/*
 * Pairs an amount with a numeric payment option, both defaulting to zero when Moshi finds no
 * value, and stores them in a Parcel as a double followed by an int.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class PaymentOption(
        @Json(name = "amount") val amount: Double = 0.0,
        @Json(name = "payment_option") val paymentOption: Int = 0
) : Parcelable {
    /**
     * Reads the amount first and then the option, the same order writeToParcel uses.
     */
    constructor(parcel: Parcel) : this(
            parcel.readDouble(),
            parcel.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.writeDouble(amount)
        dest?.writeInt(paymentOption)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PaymentOption> {
        override fun createFromParcel(parcel: Parcel?): PaymentOption = PaymentOption(parcel!!)
        override fun newArray(size: Int): Array<PaymentOption?> = arrayOfNulls(size)
    }
}
