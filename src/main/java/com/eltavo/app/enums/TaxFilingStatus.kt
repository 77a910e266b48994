/*
 * Maps tax filing statuses to integer codes and display titles. None, code 5, is the fallback.
 */
package com.eltavo.app.enums

enum class TaxFilingStatus(val value: Int, val displayTitle: String) {
    MarriedFileJointly(0, "Married, File Jointly"),
    MarriedFileSeperately(1, "Married, File Separately"),
    Single(2, "Single"),
    HOH(3, "Head of Household"),
    Windower(4, "Widower"),
    None(5, "None");

    companion object {

        private val map = values().associateBy(TaxFilingStatus::value)

        /**
         * For example, fromValue(9) and fromValue(null) both return None.
         */
        fun fromValue(type: Int? = None.value): TaxFilingStatus = map[type] ?: None
        /**
         * The title must match exactly; for example, "Married, File Separately" matches, but a
         * lowercase variant throws NoSuchElementException.
         */
        fun fromTitle(title: String): TaxFilingStatus =
            values().first { status -> status.displayTitle == title }
    }
}
