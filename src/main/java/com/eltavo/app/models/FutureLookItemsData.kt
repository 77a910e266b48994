/*
 * Carries optional expense and income lists, mapped from JSON by Moshi, through an Android Parcel.
 * writeToParcel puts, for each list in turn, a presence flag, then the count and every item.
 * createFromParcel reads that same sequence back, so both methods must change together. Null and
 * empty lists stay distinct: null writes only 0, while empty writes 1 then 0.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class FutureLookItemsData (
        @Json(name = "expenses")
        val expenses: List<Expense>?,

        @Json(name = "incomes")
        val incomes: List<Income>?
): Parcelable{
        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Example: null expenses and two incomes give 0, 1, 2, then both incomes' own
                // data.
                if (expenses == null) parcel.writeInt(0)
                else {
                        parcel.writeInt(1)
                        parcel.writeInt(expenses.size)
                        // Items follow one another with no separator, so the reader depends on the
                        // count written just before them.
                        expenses.forEach { it.writeToParcel(parcel, flags) }
                }
                if (incomes == null) parcel.writeInt(0)
                else {
                        parcel.writeInt(1)
                        parcel.writeInt(incomes.size)
                        incomes.forEach { it.writeToParcel(parcel, flags) }
                }
        }

        companion object CREATOR: Parcelable.Creator<FutureLookItemsData>{
                override fun createFromParcel(parcel: Parcel): FutureLookItemsData {

                        // Kotlin evaluates these arguments left to right, which keeps expenses
                        // read before incomes, as they were written.
                        return FutureLookItemsData(
                                if (parcel.readInt() == 0) null
                                else {
                                        val count = parcel.readInt()
                                        var list = ArrayList<Expense>(count)
                                        for (i in 0 until count) {
                                                list.add(Expense.CREATOR.createFromParcel(parcel))
                                        }
                                        list
                                },
                                if (parcel.readInt() == 0) null
                                else {
                                        val count = parcel.readInt()
                                        var list = ArrayList<Income>(count)
                                        for (i in 0 until count) {
                                                list.add(Income.CREATOR.createFromParcel(parcel))
                                        }
                                        list
                                }
                        )
                }

                override fun newArray(size: Int): Array<FutureLookItemsData?> {
                        return arrayOfNulls<FutureLookItemsData>(size)
                }

        }
}
