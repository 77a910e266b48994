/*
 * Holds payment details that Moshi maps from JSON keys and that Android can pass between
 * components through a Parcel. Every field is nullable, so writeToParcel writes a presence int
 * before each value and the Parcel constructor reads them back in exactly the same order. Parcel
 * data carries no keys, so both sides must stay in step field by field.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class PaymentInfo(
    @Json(name = "type") val type: Int?,
    @Json(name = "balance") val balance: Double?,
    @Json(name = "minimum_payment") val minimumPayment: Double?,
    @Json(name = "interest_rate") val interestRate: Double?,
    @Json(name = "payment_due_date") val paymentDueDate: Long?,
    @Json(name = "last_statement_balance") val lastStatementBalance: Double?
) : Parcelable {

    /**
     * Each field starts with a flag read: 0 gives null and reads no value, while any other number
     * reads the value that follows. For example, a parcel holding 0, 1, 12.5 gives type null and
     * balance 12.5.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
        parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
        parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
        parcel.readInt().let { if (it == 0) null else parcel.readLong() },
        parcel.readInt().let { if (it == 0) null else parcel.readDouble() }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable field is preceded by a presence flag (0 = null, 1 = value follows)
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type)
        }
        if (balance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(balance)
        }
        if (minimumPayment == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(minimumPayment)
        }
        if (interestRate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(interestRate)
        }
        // The due date is written as a long, so the constructor must use readLong at the same
        // position.
        if (paymentDueDate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(paymentDueDate)
        }
        if (lastStatementBalance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(lastStatementBalance)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Android looks up this CREATOR to rebuild instances, and newArray returns an array of the
     * given size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<PaymentInfo> {
        override fun createFromParcel(parcel: Parcel): PaymentInfo = PaymentInfo(parcel)
        override fun newArray(size: Int): Array<PaymentInfo?> = arrayOfNulls(size)
    }
}
