/*
 * Wraps one AddIncome under the JSON key "income". Its parcel form is just the inner income's
 * fields, with nothing written before or after them.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class AddIncomeData(
    @Json(name = "income") val income: AddIncome
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddIncomeData> = object : Parcelable.Creator<AddIncomeData> {
            override fun createFromParcel(source: Parcel): AddIncomeData {
                // Reading delegates to AddIncome's creator on the same parcel. This works only
                // because writeToParcel writes nothing ahead of the income's own fields.
                return AddIncomeData(
                        source.let { AddIncome.CREATOR.createFromParcel(it) }
                )
            }

            override fun newArray(size: Int): Array<AddIncomeData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        income.writeToParcel(dest, flags)
    }
}
