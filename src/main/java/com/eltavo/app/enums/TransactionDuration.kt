/*
 * Offers transaction date ranges, each with a day count, a menu title and a message phrase.
 * CustomDateRange carries 0 rather than a day count.
 */
package com.eltavo.app.enums

//common choices for transaction duration
enum class TransactionDuration(val value : Int, val displayTitle: String, val message: String) {
    PreviousWeek(7, "Previous Week", "for the last week"),
    PreviousTwoWeeks(14, "Previous 2 Weeks", "for the last 2 weeks"),
    PreviousThirtyDays(30, "Previous 30 Days", "for the last 30 days"),
    PreviousSixtyDays(60, "Previous 60 Days", "for the last 60 days"),
    PreviousNinetyDays(90, "Previous 90 Days", "for the last 90 days"),
    CustomDateRange(0, "Custom Date Range", "for the custom date range");

    companion object {
        private val map = values().associateBy(TransactionDuration::value)

        /**
         * Returns null for an unlisted count: fromInt(45) gives null, and fromInt(0) gives
         * CustomDateRange.
         */
        fun fromInt(type: Int) = map[type]

        /**
         * Titles come in declaration order, so a position in this list matches the entry's
         * ordinal.
         */
        fun titleList(): List<String> {
            val durationList: MutableList<String> = mutableListOf()
            for (type in values()){
                durationList.add(type.displayTitle)
            }
            return durationList.toList()
        }
    }
}
