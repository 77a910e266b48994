/*
 * IncomeDetail holds an optional list of incomes. It parcels as a presence flag, then the count,
 * then each `Income` in list order. `CREATOR` reads the same sequence and rebuilds the list as a
 * `MutableList`.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class IncomeDetail(
    @Json(name = "incomes") val incomes: List<Income>?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list writes only a 0. An empty list writes 1 and then 0. This keeps null and
        // empty distinct after a round trip.
        if (incomes == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(incomes.size)
            for(it in incomes) it.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<IncomeDetail> {
        override fun createFromParcel(parcel: Parcel) = IncomeDetail(
            if (parcel.readInt() == 0) null else {
                // The size is read first. The initializer then runs once per index in order, and
                // each call consumes one `Income` from the parcel.
                MutableList(parcel.readInt()) { Income.createFromParcel(parcel) }
            }
        )

        override fun newArray(size: Int): Array<IncomeDetail?> {
            return Array(size) { null }
        }

    }
}
