/*
 * Maps statement delivery choices to integer codes and titles, with None as the fallback.
 */
package com.eltavo.app.enums

enum class StatementPreference(val value: Int, val displayTitle: String) {
    Electronic(0, "Electronic"),
    Paper(1, "Paper"),
    None(2, "None");

    companion object {

        private val map = values().associateBy(StatementPreference::value)

        /**
         * A null code or one outside 0–2 returns None.
         */
        fun fromValue(type: Int? = None.value): StatementPreference = map[type] ?: None
        fun fromTitle(title: String): StatementPreference =
            values().first { status -> status.displayTitle == title }
    }
}
