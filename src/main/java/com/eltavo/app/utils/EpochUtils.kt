package com.eltavo.app.utils

class EpochUtils {

    companion object {
        //returns unix seconds
        fun now(): Long {
            return System.currentTimeMillis() / 1000
        }

        //true when time lies less than the given days ahead of now (unix seconds)
        fun todayMinusDays(time: Long?, days: Int): Boolean {
            if (time == null) return false
            // Past times always give true for positive days. Seven days is 604800 seconds.
            return  time - now() < days * 24 * 3600
        }

        //subtracts days from unix now seconds
        fun epochMinusDays(days: Int): Long {
            // days * 24 * 3600 is Int arithmetic, so days must stay below 24855.
            return now() - days * 24 * 3600
        }
    }
}
