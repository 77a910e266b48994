/*
 * Wraps the expense list from JSON. It parcels the list as a presence flag, then a count, then
 * each Expense written inline through that Expense's own writeToParcel; the Parcel constructor
 * reads it back in the same shape.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class ExpenseData(
    @Json(name = "expenses")
    val expenses: List<Expense>?
) : Parcelable {
    // A presence flag, then the item count and each item
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            // Example: two expenses are written as 1, then 2, then the fields of each one; the
            // loop reads exactly size items, and items carry no flag of their own, so the count
            // must come before them.
            val size = parcel.readInt()
            val list = ArrayList<Expense>(size)
            for (i in 0 until size) {
                list.add(Expense.CREATOR.createFromParcel(parcel))
            }
            list
        }
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val expenses = this.expenses
        if (expenses == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(expenses.size)
            for (expense in expenses) {
                expense.writeToParcel(dest, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExpenseData> {
        override fun createFromParcel(parcel: Parcel): ExpenseData {
            return ExpenseData(parcel)
        }

        override fun newArray(size: Int): Array<ExpenseData?> {
            return arrayOfNulls(size)
        }
    }
}
