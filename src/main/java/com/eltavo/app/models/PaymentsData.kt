/*
 * Wraps the Moshi-decoded list of Payment objects and parcels it as an element count followed by
 * each Payment's own data, which is read back in the same order through parcelize's
 * parcelableCreator.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

data class PaymentsData(
    @Json(name = "payments") var payments: List<Payment>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentsData> {
            override fun createFromParcel(source: Parcel): PaymentsData {
                val size: Int = source.readInt()
                val list: MutableList<Payment> = mutableListOf<Payment>()
                for (i: Int in 0 until size) {
                    list.add(parcelableCreator<Payment>().createFromParcel(source))
                }
                return PaymentsData(list)
            }

            override fun newArray(size: Int): Array<PaymentsData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * No null flag is written because payments is non-null; an empty list writes only the count 0
     * and reads back as an empty list.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(payments.size)
        for (payment: Payment in payments) {
            payment.writeToParcel(dest, flags)
        }
    }
}
