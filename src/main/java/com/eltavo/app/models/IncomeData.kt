/*
 * IncomeData wraps an `IncomeDetail` found under the JSON key "data". It parcels by delegating
 * entirely to that detail, so its parcel layout is exactly `IncomeDetail`'s.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class IncomeData(
    @Json(name = "data") val data: IncomeDetail
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No presence flag is written because `data` is non-null. Reading starts directly with
        // `IncomeDetail`'s own layout.
        data.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<IncomeData> {
        override fun createFromParcel(parcel: Parcel) = IncomeData(
            IncomeDetail.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<IncomeData?> {
            return Array(size) { null }
        }
    }
}
