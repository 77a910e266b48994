/*
 * Holds a promotion's rates, parsed by Moshi from the snake_case JSON keys, and turns them into
 * percent strings and an interest amount. Rates are kept in parts per million, so 10000 ppm is one
 * percent. Parcelling writes each nullable field as an int flag followed, only when the flag is 1,
 * by its value, and the Parcel constructor must read the fields back in exactly that order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.eltavo.app.extensions.roundCents
import com.squareup.moshi.Json
import java.util.Objects

data class Promotion(@Json(name = "promotion_apy_ppm") val apyPPM: Int?,
                     @Json(name = "balance_limit") val balanceLimit: Double?,
                     @Json(name = "post_limit_upper_ppm") val postLimitUpperPPM: Int?,
                     @Json(name = "post_limit_lower_ppm") val postLimitLowerPPM: Int?): Parcelable {
    /**
     * A zero flag gives null without reading a value, and any other flag reads the next value, so
     * the field order here must mirror writeToParcel.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() }) {

    }

    val APYStringDisplayable: String
        get() {
            // Null counts as zero, so 45000 ppm becomes 4.5 before roundCents and the percent sign
            // are applied.
            return ((apyPPM ?: 0) / 10000.0).roundCents + "%"
        }

    val postLimitUpperAPYStringDisplayable: String
        get() {
            return ((postLimitUpperPPM ?: 0) / 10000.0).roundCents + "%"
        }

    val postLimitLowerAPYStringDisplayable: String
        get() {
            return ((postLimitLowerPPM ?: 0) / 10000.0).roundCents + "%"
        }

    fun calculatePromotionalInterest(amount: Double): Double {
        // The amount is cut to whole cents by truncation, multiplied by ppm as a Long, then
        // divided by 10^8, so 1234.567 at 45000 ppm gives 123456 * 45000 / 100000000 = 55.5552.
        return ((amount * 100.0).toLong() * (apyPPM ?: 0)) / (1000000 * 100).toDouble()
    }

    override fun hashCode(): Int {
        return Objects.hash(apyPPM, balanceLimit, postLimitUpperPPM, postLimitLowerPPM)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (apyPPM == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(apyPPM ?: 0)
        }
        if (balanceLimit == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(balanceLimit ?: 0.0)
        }

        if (postLimitUpperPPM == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(postLimitUpperPPM ?: 0)
        }

        if (postLimitLowerPPM == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(postLimitLowerPPM ?: 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Promotion> {
            override fun createFromParcel(parcel: Parcel): Promotion {
                return Promotion(parcel)
            }

            override fun newArray(size: Int): Array<Promotion?> {
                return arrayOfNulls(size)
            }
        }
    }
}
