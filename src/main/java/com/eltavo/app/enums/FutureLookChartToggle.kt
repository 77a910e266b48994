/*
 * Ties each chart range in days to its menu item and label, and resolves a range from either a
 * menu id or a day count.
 */
package com.eltavo.app.enums

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.eltavo.app.R

enum class FutureLookChartToggle(val value: Int, @IdRes val menuId: Int, @StringRes val stringRes: Int) {
    SevenDays(7, R.id.seven, R.string._7d),
    FourteenDays(14, R.id.fourteen, R.string._14d),
    ThirtyDays(30, R.id.thirty, R.string._30d),
    SixtyDays(60, R.id.sixty, R.string._60d);

    companion object {
        private val map = FutureLookChartToggle.values().associateBy(FutureLookChartToggle::menuId)
        private val mapDays = FutureLookChartToggle.values().associateBy(FutureLookChartToggle::value)

        /**
         * Both lookups fall back to ThirtyDays instead of returning null, so fromDays(45) or an
         * unknown menu id gives ThirtyDays.
         */
        fun fromMenuId(type: Int): FutureLookChartToggle = map[type] ?: ThirtyDays

        fun fromDays(days: Int): FutureLookChartToggle = mapDays[days] ?: ThirtyDays
    }
}
