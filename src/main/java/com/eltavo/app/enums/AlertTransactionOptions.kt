/*
 * Maps numeric alert transaction codes 1 to 4 to options with display labels. fromInt returns null
 * for a null or unlisted code.
 */
package com.eltavo.app.enums

import androidx.annotation.StringRes
import com.eltavo.app.R

enum class AlertTransactionOptions(val value: Int, @StringRes val title: Int) {
    Foreign(4, R.string.foreign),
    Online(3, R.string.online),
    Withdrawal(2, R.string.withdrawal),
    Purchase(1, R.string.purchase);

    companion object {
        private val map = AlertTransactionOptions.values().associateBy(AlertTransactionOptions::value)

        fun fromInt(type: Int?): AlertTransactionOptions? = type?.let { map[it] }
    }
}
