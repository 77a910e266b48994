/*
 * Pairs each future-look repeat option with a numeric code and a label, and resolves a code back
 * to its option.
 */
package com.eltavo.app.enums

import androidx.annotation.StringRes
import com.eltavo.app.R

enum class FutureLookFrequency(val value: Int, @StringRes val title: Int) {
    OneTime(0, R.string.one_time),
    Weekly(52, R.string.weekly),
    EveryTwoWeeks(26, R.string.every_two_weeks),
    Monthly(12, R.string.monthly_name),
    Quarterly(4, R.string.quarterly_name),
    OnceAYear(1, R.string.once_a_year_name);

    companion object {
        private val map = FutureLookFrequency.values().associateBy(FutureLookFrequency::value)

        /**
         * An unknown code falls back to OnceAYear rather than null, so fromInt(2) gives OnceAYear.
         */
        fun fromInt(type: Int): FutureLookFrequency = map[type] ?: OnceAYear
    }
}
