/*
 * Maps contact choices to integer codes and display titles, with None as the fallback for unknown
 * codes.
 */
package com.eltavo.app.enums

enum class PreferredContactMethod(val value: Int, val displayTitle: String) {
    Phone(0, "Phone"),
    Email(1, "Email"),
    None(5, "None");

    companion object {

        private val map = values().associateBy(PreferredContactMethod::value)

        /**
         * A null or unmatched code returns None; for example, fromValue(3) gives None because only
         * 0, 1 and 5 are keys.
         */
        fun fromValue(type: Int? = None.value): PreferredContactMethod = map[type] ?: None
        /**
         * Matching is exact and case-sensitive, and a title with no match throws
         * NoSuchElementException.
         */
        fun fromTitle(title: String): PreferredContactMethod =
            values().first { status -> status.displayTitle == title }
    }
}
