/*
 * LimitsData holds four optional limit amounts: daily and monthly for a2a outgoing, and daily and
 * monthly for p2p. Each one is parceled as an int presence flag, followed by a double only when it
 * is present. The fields always go in the same order, and `CREATOR` reads them back in that order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class LimitsData(
    @Json(name = "a2a_out_daily") val a2aDaily: Double?,
    @Json(name = "a2a_out_monthly") val a2aMonthly: Double?,
    @Json(name = "p2p_daily") val p2pDaily: Double?,
    @Json(name = "p2p_monthly") val p2pMonthly: Double?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, with `a2aDaily` null and `a2aMonthly` 500.0, this writes 0, then 1 and
        // 500.0. Reading back restores null and 500.0.
        if (a2aDaily == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(a2aDaily)
        }
        if (a2aMonthly == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(a2aMonthly)
        }
        if (p2pDaily == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(p2pDaily)
        }
        if (p2pMonthly == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(p2pMonthly)
        }
    }

    companion object CREATOR : Parcelable.Creator<LimitsData> {
        /**
         * Arguments evaluate left to right, so each flag/double pair lands in the matching field.
         * Reordering the constructor parameters or the write steps would shift values between
         * fields.
         */
        override fun createFromParcel(parcel: Parcel) = LimitsData(
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readDouble()
        )

        override fun newArray(size: Int): Array<LimitsData?> {
            return Array(size) { null }
        }
    }
}
