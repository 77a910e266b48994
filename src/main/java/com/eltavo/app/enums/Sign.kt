/*
 * Maps a boolean sign to an entry and its color: true gives colorBrand and false gives colorError.
 */
package com.eltavo.app.enums

import androidx.annotation.ColorRes
import com.eltavo.app.R

enum class Sign(val value: Boolean, @ColorRes val colorRes: Int) {
    POSITIVE(true, R.color.colorBrand),
    NEGATIVE(false,  R.color.colorError);

    companion object {

        private val map = values().associateBy(Sign::value)

        /**
         * A null argument has no entry, so the !! throws NullPointerException.
         */
        fun fromBoolean(type: Boolean?) = map[type]!!
    }
}
