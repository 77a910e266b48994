/*
 * Alert frequencies whose value is the number of alerts per year, for example 52 for Weekly and 4
 * for Quarterly; fromInt returns null for any other count.
 */
package com.eltavo.app.enums

import com.eltavo.app.R

enum class AlertFrequency(val value: Int, val title: Int) {
    Weekly(52, R.string.weekly),
    EveryTwoWeeks(26, R.string.every_two_weeks),
    Monthly(12, R.string.monthly_name),
    Quarterly(4, R.string.quarterly_name),
    EverySixMonths(2, R.string.every_six_months_name),
    OnceAYear(1, R.string.once_a_year_name);

    companion object {
        private val map = AlertFrequency.values().associateBy(AlertFrequency::value)
        fun fromInt(type: Int?) = map[type]
    }
}
