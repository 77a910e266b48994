/*
 * Supplies date helpers and shared US-locale formatters, mixing java.util.Calendar, Joda-Time and,
 * on API 26 and up, java.time. Most helpers copy a Date into a fresh Calendar, pass it through
 * clearTime or not, and read back a Date, a millisecond value or a second value, so no caller
 * shares a Calendar. Some helpers divide by 1000 and return epoch seconds while others take or
 * return milliseconds, so callers must match the unit to the method.
 */
package com.eltavo.app.utils

import android.content.Context
import android.os.Build
import android.text.format.DateUtils
import android.util.Log
import android.widget.DatePicker
import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.extensions.clearTime
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Days
import org.joda.time.LocalDateTime
import org.joda.time.Weeks
import org.joda.time.format.ISODateTimeFormat

/**
 * Every helper lives in the companion object, so it is called as DateUtil.name without an
 * instance.
 */
class DateUtil {
    companion object {
        /**
         * Each formatter is built once with Locale.US, so month names and AM/PM markers stay
         * English whatever the device locale.
         */
        val timeFormatter = SimpleDateFormat("h:mm a", Locale.US)
        val shortDateFormatter = SimpleDateFormat("MMMM dd, yyyy", Locale.US)
        val monthYearFormatter = SimpleDateFormat("MMMM yyyy", Locale.US)
        val monthDayFormatter = SimpleDateFormat("MMMM d, yyyy", Locale.US)
        val monthDayFormatter2 = SimpleDateFormat("MMM d, yyyy", Locale.US)
        val shortMonthDayFormatter = SimpleDateFormat("MMM d", Locale.US)
        val transactionLongDateFormatter = SimpleDateFormat("MMMM dd, yyyy", Locale.US)
        val slashDateFormatter = SimpleDateFormat("M/dd/yy", Locale.US)
        val shortSlashDateFormatter = SimpleDateFormat("M/d", Locale.US)
        val editTextDateFormatter = SimpleDateFormat("MM/dd/yyyy", Locale.US)
        private val yearFormatter = SimpleDateFormat("yyyy", Locale.US)
        val shortDashDateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        /**
         * 24 × 60 × 60 seconds.
         */
        const val secondsInADay = 86400

        /**
         * DatePicker and Calendar both count months from 0, so month passes unchanged;
         * Calendar.set(year, month, day) leaves the hour, minute, second and millisecond of the
         * current moment in place.
         */
        fun getDateFromDatePicker(datePicker: DatePicker): Date {
            val day = datePicker.dayOfMonth
            val month = datePicker.month
            val year = datePicker.year
            val calendar = Calendar.getInstance()
            calendar.set(year, month, day)
            return calendar.time
        }

        /**
         * Adds days to the current moment before clearTime, so a negative count moves back;
         * Calendar.add rolls over months and years, e.g. 3 days past the 30th of a 30-day month
         * lands on the 3rd of the next.
         */
        fun todayPlusDays(days: Int): Date {
            val today = Date()
            val c = Calendar.getInstance()
            c.time = today
            c.add(Calendar.DATE, days)
            clearTime(c)
            return c.time
        }

        /**
         * Calendar.add clamps a 29 February start to 28 February when the target year is not a
         * leap year.
         */
        fun todayPlusYears(years: Int): Date {
            val today = Date()
            val c = Calendar.getInstance()
            c.time = today
            c.add(Calendar.YEAR, years)
            clearTime(c)
            return c.time
        }

        /**
         * A null originalDate yields todayDate(); otherwise the inner return leaves the function
         * with the shifted moment, keeping its time of day since clearTime is not called.
         */
        fun datePlusDays(originalDate: Date?, daysToAdd: Int): Date {
            return originalDate?.let {
                val c = Calendar.getInstance()
                c.time = originalDate
                c.add(Calendar.DAY_OF_YEAR, daysToAdd)
                return c.time
            } ?: todayDate()
        }

        fun todayDate(): Date {
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            clearTime(calendar)

            return calendar.time
        }

        /**
         * Same moment as todayDate(), in epoch milliseconds.
         */
        fun todayLong(): Long {
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            clearTime(calendar)

            return calendar.time.time
        }

        /**
         * Same moment divided by 1000, giving epoch seconds.
         */
        fun todayLongEpoch(): Long {
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            clearTime(calendar)

            return calendar.time.time / 1000
        }

        fun todayDay(l: Long?): String {
            return todayDay(l, slashDateFormatter)
        }

        /**
         * A null l and a millisecond value on the device's current day both give the localized
         * R.string.today text; anything else is formatted, e.g. the 5th of March as 3/05/ plus a
         * two-digit year with slashDateFormatter. The !! throws if PFApplication.context is null.
         */
        fun todayDay(l: Long?, formatter: SimpleDateFormat): String {
            return if (l == null) {
                PFApplication.context?.getString(R.string.today)!!
            } else {
                if (DateUtils.isToday(l))
                    PFApplication.context?.getString(R.string.today)!!
                else
                    formatter.format(Date(l))
            }
        }
        fun isToday(date: Long): Boolean {
            return DateUtils.isToday(date)
        }

        // Keeps the local calendar date but places it at 12:00 UTC, returned in epoch seconds
        fun localToGMTNoon(date: Date): Long {
            // DateTime(date) uses the default zone; LocalDateTime keeps only the wall-clock fields
            // and toDateTime(UTC) reattaches them to UTC, so 23:30 on day 5 in a UTC-5 zone
            // becomes 23:30Z on day 5, not 04:30Z on day 6.
            var dateTime = DateTime(date)
            dateTime =
                LocalDateTime(dateTime).toDateTime(DateTimeZone.UTC)
            dateTime = dateTime.withTime(12, 0, 0, 0)
            return dateTime.millis / 1000
        }

        /**
         * value is epoch milliseconds; the result is epoch seconds.
         */
        fun localToGMTNoon(value: Long): Long {
            return localToGMTNoon(Date(value))
        }

        /**
         * epoch is read as milliseconds in UTC; its UTC date at cutOffHour:00 is the cutoff, and
         * the result is true once the current UTC time is strictly past it, e.g. cutOffHour 15
         * with an epoch on day 5 is true from just after 15:00 UTC on day 5. The defaulted
         * parameter comes first, so callers must name epoch to use the default.
         */
        fun isAfterCutOffHour(cutOffHour: Int = 0, epoch: Long): Boolean {
            var cutoff = LocalDateTime(epoch, DateTimeZone.UTC)
            cutoff = cutoff.withTime(cutOffHour, 0, 0, 0)
            val timeNow = LocalDateTime.now(DateTimeZone.UTC)
            return timeNow.isAfter(cutoff)
        }

        /**
         * Keeps the current time of day, since clearTime is not called here.
         */
        fun todayPlusMonths(months: Int = 0): Date {
            val today = Date()
            val c = Calendar.getInstance()
            c.time = today
            c.add(Calendar.MONTH, months)
            return c.time
        }

        fun currentYear(): String {
            return yearFormatter.format(Date())
        }

        /**
         * The java.time path needs an offset or zone in the string for Instant.from to succeed; a
         * parse failure on either path is logged and gives null instead of throwing.
         */
        fun dateFromISOString(isoString: String): Date? {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val dateThing = DateTimeFormatter.ISO_DATE_TIME.parse(isoString)
                    val toInstant = Instant.from(dateThing)
                    return Date.from(toInstant)
                }

                val fmt = ISODateTimeFormat.dateTime()
                return fmt.parseDateTime(isoString).toDate()
            } catch (e: Exception) {
                Log.w("DateUtil", "DateUtil.dateFromISOString parse error")
                e.printStackTrace()
            }
            return null
        }

        /**
         * Picks one of three localized templates, for today, yesterday or a month/day form, each
         * filled with a 12-hour hour, the minute and an a or p marker. Any exception is caught and
         * gives an empty string.
         */
        fun labelLastUpdated(context: Context, t: Date?): String {
            return try {
                val date = Calendar.getInstance()
                date.time = t

                val now = Calendar.getInstance()
                now.time = Date()

                var hour = date.get(Calendar.HOUR_OF_DAY)
                // Converts to a 12-hour value: 13 becomes 1, and 0 becomes 12.
                hour = if (hour >= 13) hour - 12 else if (hour == 0) 12 else hour
                // Both the year and the day of year are compared.
                if (now.get(Calendar.YEAR) == date.get(Calendar.YEAR) &&
                    now.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)
                ) {
                    String.format(
                        Locale.US,
                        context.resources.getString(R.string.dateUpdateToday),
                        hour,
                        date.get(Calendar.MINUTE),
                        if (date.get(Calendar.AM_PM) != 0) "p" else "a"
                    )
                } else if (now.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR) + 1) {
                    String.format(
                        Locale.US,
                        context.resources.getString(R.string.dateUpdateYesterday),
                        hour,
                        date.get(Calendar.MINUTE),
                        if (date.get(Calendar.AM_PM) != 0) "p" else "a"
                    )
                } else {
                    // Calendar.MONTH counts from 0, so 1 is added before formatting.
                    String.format(
                        Locale.US,
                        context.resources.getString(R.string.dateLastUpdated),
                        date.get(Calendar.MONTH) + 1,
                        date.get(Calendar.DAY_OF_MONTH),
                        hour,
                        date.get(Calendar.MINUTE),
                        if (date.get(Calendar.AM_PM) != 0) "p" else "a"
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * Days.daysBetween counts whole days and goes negative when date2 precedes date1, e.g.
         * 23:00 on day 5 to 01:00 on day 7 gives 1. A null date becomes DateTime(null), which Joda
         * treats as the current instant.
         */
        fun getDaysBetween(date1: Date?, date2: Date?): Int {
            val start = DateTime(date1?.time)
            val end = DateTime(date2?.time)
            return Days.daysBetween(start, end).days
        }

        /**
         * Whole weeks only, truncated toward zero, e.g. 13 days gives 1; null dates again mean
         * now.
         */
        fun getWeeksBetween(fromDate: Date?, toDate: Date?): Int {
            val from = DateTime(fromDate?.time)
            val to = DateTime(toDate?.time)
            return Weeks.weeksBetween(from, to).weeks
        }

        /**
         * Strict: equal instants give false.
         */
        fun isAfter(firstDate: Date, secondDate: Date): Boolean {
            val start = DateTime(firstDate.time)
            val end = DateTime(secondDate.time)
            return start.isAfter(end)
        }

        /**
         * Both sides go through clearTime before Calendar.before, so the result reflects the
         * clearTime-adjusted values, not the raw instants.
         */
        fun isDateBefore(firstDate: Date, secondDate: Date): Boolean {
            val c1 = Calendar.getInstance()
            c1.time = firstDate
            clearTime(c1)

            val c2 = Calendar.getInstance()
            c2.time = secondDate
            clearTime(c2)

            return c1.before(c2)
        }

        /**
         * Calendar equality compares the time value together with the calendar's settings, such as
         * its time zone.
         */
        fun isDateSame(firstDate: Date, secondDate: Date): Boolean {
            val c1 = Calendar.getInstance()
            c1.time = firstDate
            clearTime(c1)

            val c2 = Calendar.getInstance()
            c2.time = secondDate
            clearTime(c2)

            return c1 == c2
        }

        fun getStartOfDate(date: Date): Date {
            val calendar = Calendar.getInstance()
            calendar.time = date
            clearTime(calendar)

            return calendar.time
        }
    }
}
