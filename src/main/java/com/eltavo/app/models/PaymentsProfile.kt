/*
 * Maps nullable string keys to optional AccountPayments records and looks up payments from or to
 * an account id. It parcels the map as an entry count followed, for each entry, by the key string,
 * a 0/1 presence int and, when that int is 1, the AccountPayments data.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class PaymentsProfile(
    @Json(name = "payments_profile") val accountPayments: Map<String?, AccountPayments?>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentsProfile> {
            override fun createFromParcel(parcel: Parcel): PaymentsProfile {
                val mapSize: Int = parcel.readInt()
                // mutableMapOf keeps entries in insertion order, so the rebuilt map follows the
                // order in which the writer iterated.
                val accountPayments: MutableMap<String?, AccountPayments?> = mutableMapOf()
                for (i in 0 until mapSize) {
                    val k: String? = parcel.readString()
                    val exists: Int = parcel.readInt()
                    if (exists == 0) {
                        accountPayments[k] = null
                    } else {
                        accountPayments[k] = (AccountPayments.CREATOR.createFromParcel(parcel))
                    }
                }
                return PaymentsProfile(accountPayments)
            }

            override fun newArray(size: Int): Array<PaymentsProfile?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A missing key and a key mapped to null both give an empty list, so the result is never null.
     */
    fun paymentsFromAccount(accountId: String): List<Payment> {
        return this.accountPayments[accountId]?.paymentsFrom ?: emptyList()
    }

    fun paymentsToAccount(accountId: String): List<Payment> {
        return this.accountPayments[accountId]?.paymentsTo ?: emptyList()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.accountPayments.size)
        for ((k: String?, v: AccountPayments?) in this.accountPayments) {
            // writeString accepts a null key and readString returns it as null, so null keys
            // survive the round trip.
            dest.writeString(k)
            if (v == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                v.writeToParcel(dest, flags)
            }
        }
    }

}
