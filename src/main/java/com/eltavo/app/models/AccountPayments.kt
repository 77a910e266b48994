/*
 * Carries two optional payment lists, the "from" and "to" sides, and parcels each one as its own
 * block. A block is a 0 flag for null, or a 1 flag, the item count and then each Payment's fields
 * in list order. Reading rebuilds the from list in full before the to list, the same order as
 * writing, so swapping the two blocks would misalign every later field.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

data class AccountPayments(
    @Json(name = "payments_from") val paymentsFrom : List<Payment>?,
    @Json(name = "payments_to") val paymentsTo : List<Payment>?
) : Parcelable {
    /**
     * An empty list is written as 1 then 0 and reads back as an empty list, not null; for example,
     * two payments are written as 1, 2, payment, payment.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt()==0) null else parcel.run {
            val size = readInt()
            val paymentsFrom = mutableListOf<Payment>()
            for(i in 0 until size) {
                paymentsFrom.add(parcelableCreator<Payment>().createFromParcel(this))
            }
            paymentsFrom
        },
        if (parcel.readInt()==0) null else parcel.run {
            val size = readInt()
            val paymentsTo = mutableListOf<Payment>()
            for(i in 0 until size) {
                paymentsTo.add(parcelableCreator<Payment>().createFromParcel(this))
            }
            paymentsTo
        }
    ) {

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if(paymentsFrom==null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(paymentsFrom.size)
            paymentsFrom.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        if(paymentsTo==null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(paymentsTo.size)
            paymentsTo.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccountPayments> {
        override fun createFromParcel(parcel: Parcel): AccountPayments {
            return AccountPayments(parcel)
        }

        override fun newArray(size: Int): Array<AccountPayments?> {
            return arrayOfNulls(size)
        }
    }
}
