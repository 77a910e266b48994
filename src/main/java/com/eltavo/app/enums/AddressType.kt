/*
 * Address kinds with title resources and integer codes, which can be resolved from a code or from
 * a displayed title.
 */
package com.eltavo.app.enums

import android.content.Context
import com.eltavo.app.R

enum class AddressType(val title: Int, val value: Int) {

    Unknown(R.string.unknown, 0),
    Home(R.string.home, 1),
    Work(R.string.work, 2),
    Mailing(R.string.mailing, 3),
    Vacation(R.string.vacation, 4);

    companion object {
        private val map = AddressType.values().associateBy(AddressType::value)

        /**
         * Returns Unknown for a null or unmapped code.
         */
        fun fromValue(type: Int? = Unknown.value) = map[type] ?: Unknown

        /**
         * Compares the title against the localized titles from context and throws
         * NoSuchElementException when none matches.
         */
        fun fromTitle(context: Context, title: String): AddressType =
            values().first { context.getString(it.title) == title }
    }
}
