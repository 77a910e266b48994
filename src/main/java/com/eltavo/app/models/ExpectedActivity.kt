/*
 * Groups expected expenses, incomes and payments. Any of these lists may be null. It is passed as
 * a Parcelable in which each list is written in turn as a presence flag, then a size, then its
 * items. The constructor must read the lists in the same order (expenses, incomes, payments)
 * because the Parcel has no field names and each read moves its position forward.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class ExpectedActivity(
        @Json(name = "expenses") val expenses: List<ExpectedActivityItem>?,
        @Json(name = "incomes") val incomes: List<ExpectedActivityItem>?,
        @Json(name = "payments") val payments: List<ExpectedActivityItem>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) {
                null
            } else {
                List(parcel.readInt()) { ExpectedActivityItem.CREATOR.createFromParcel(parcel) }
            },
            if (parcel.readInt() == 0) {
                null
            } else {
                List(parcel.readInt()) { ExpectedActivityItem.CREATOR.createFromParcel(parcel) }
            },
            if (parcel.readInt() == 0) {
                null
            } else {
                List(parcel.readInt()) { ExpectedActivityItem.CREATOR.createFromParcel(parcel) }
            }
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag keeps null apart from empty. Null expenses write 0, an empty list writes 1 then
        // 0, and two items write 1, then 2, then both items. All three come back as they were
        // written.
        if (expenses == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(expenses.size)
            for (item in expenses) {
                item.writeToParcel(parcel, flags)
            }
        }
        if (incomes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(incomes.size)
            for (item in incomes) {
                item.writeToParcel(parcel, flags)
            }
        }
        if (payments == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(payments.size)
            for (item in payments) {
                item.writeToParcel(parcel, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ExpectedActivity> {
        override fun createFromParcel(parcel: Parcel): ExpectedActivity {
            return ExpectedActivity(parcel)
        }

        override fun newArray(size: Int): Array<ExpectedActivity?> {
            return arrayOfNulls(size)
        }
    }
}
