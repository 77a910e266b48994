/*
 * Turns a weekly savings amount into a per-payment amount for each contribution schedule, and
 * converts between display titles, week counts, payments per year and transfer frequency ids. Each
 * constant pairs a spacing in weeks with a count of payments per year. Display text comes from a
 * string resource array indexed by ordinal, so that array must follow the declaration order.
 * Option strings take the form "amount / title", and getIsolatedFrequency splits them so the title
 * can be mapped again.
 */
package com.eltavo.app.enums

import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.extensions.roundCents
import com.eltavo.app.modules.transfer.TransferFrequency
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.utils.DateUtil
import java.util.Date

enum class GoalContributionFrequency (val weeks: Int, val frequency: Int) {
    Weekly(1, 52),
    BiWeekly(2, 26),
    Monthly(4, 12),
    Quarterly(13, 4),
    SemiAnnual(26, 2),
    Annual(52, 1);

    companion object {
        fun GoalContributionFrequency.getText(): String {
            return PFApplication.getApplication().resources.getStringArray(R.array.goalContributionFrequencies)[this.ordinal]
        }

        /**
         * Weekly is always offered. Every other schedule is listed only when the weeks between the
         * dates reach its week count. For example, 90 days gives about 12.9 weeks, so Quarterly
         * (13 weeks) and longer schedules are dropped.
         */
        fun getOptionsLessThan(targetDate: Date, startDate: Date, amountPerWeek: Double): ArrayList<String> {
            val list = ArrayList<String>()
            val weeksDiff = DateUtil.getDaysBetween(startDate, targetDate) / 7

            for (e in values()) {
                if (e == Weekly) {
                    list.add("${getContributionAmount(amountPerWeek, e)} / ${e.getText()}")
                } else {
                    if (weeksDiff >= e.weeks) {
                        list.add("${getContributionAmount(amountPerWeek, e)} / ${e.getText()}")
                    }
                }
            }

            return list
        }

        private fun getContributionAmount(amountPerWeek: Double, e: GoalContributionFrequency): String {
            // Scales by weeks per payment derived from the yearly count, not from the weeks field.
            // For example, 30 per week on Monthly gives 30 × 52/12 = 130.00.
            val amountPerPayment = amountPerWeek * (52.0 / e.frequency)
            return CurrencyUtil.formatCurrency(amountPerPayment.roundCents)
        }

        /**
         * Matches the localized title exactly and returns its week spacing, or 0 when no title
         * matches.
         */
        fun getMultiplierFromTitle(title: String): Int {
            return when (title) {
                Weekly.getText() -> {
                    Weekly.weeks
                }
                BiWeekly.getText() -> {
                    BiWeekly.weeks
                }
                Monthly.getText() -> {
                    Monthly.weeks
                }
                Quarterly.getText() -> {
                    Quarterly.weeks
                }
                SemiAnnual.getText() -> {
                    SemiAnnual.weeks
                }
                Annual.getText() -> {
                    Annual.weeks
                }
                else -> 0
            }
        }

        fun getMultiplierFromIsolatedTitle(frequencyStr: String): Int {
            val f = getIsolatedFrequency(frequencyStr)
            return getMultiplierFromTitle(f)
        }

        // Returns the frequency title that follows the " / " separator
        fun getIsolatedFrequency(frequencyStr: String): String {
            val index = frequencyStr.indexOf(" / ")
            return frequencyStr.substring(index + 3)
        }

        /**
         * Uses the same matching as getMultiplierFromTitle but returns payments per year. An
         * unmatched title gives 0.
         */
        fun getFrequencyFromTitle(title: String): Int {
            return when (title) {
                Weekly.getText() -> {
                    Weekly.frequency
                }
                BiWeekly.getText() -> {
                    BiWeekly.frequency
                }
                Monthly.getText() -> {
                    Monthly.frequency
                }
                Quarterly.getText() -> {
                    Quarterly.frequency
                }
                SemiAnnual.getText() -> {
                    SemiAnnual.frequency
                }
                Annual.getText() -> {
                    Annual.frequency
                }
                else -> 0
            }
        }

        fun getAllTitles(): List<String> {
            return values().map({
                it.getText()
            })
        }

        /**
         * Expects a week count such as the one returned by getMultiplierFromTitle. Any other
         * number maps to 0.
         */
        fun getTransferFrequencyId(multiplier: Int): Int {
            return when (multiplier) {
                Weekly.weeks -> TransferFrequency.WEEKLY.id
                BiWeekly.weeks -> TransferFrequency.TWO_WEEKS.id
                Monthly.weeks -> TransferFrequency.MONTHLY.id
                Quarterly.weeks -> TransferFrequency.QUARTERLY.id
                SemiAnnual.weeks -> TransferFrequency.EVERY_SIX_MONTHS.id
                Annual.weeks -> TransferFrequency.ANNUALLY.id
                else -> 0
            }
        }
    }
}
