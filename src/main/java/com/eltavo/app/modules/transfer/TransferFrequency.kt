/*
 * Lists transfer repeat frequencies, where each id is the number of occurrences per year and 0
 * means one-time. Labels come from string resources. The companion narrows the choices by money
 * movement type and payment option, and also maps an id back to an entry or a label.
 */
package com.eltavo.app.modules.transfer

import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.enums.MoneyMovement

enum class TransferFrequency(val id: Int) {
    ONE_TIME(0),
    WEEKLY(52),
    TWO_WEEKS(26),
    MONTHLY(12),
    QUARTERLY(4),
    EVERY_SIX_MONTHS(2),
    ANNUALLY(1)
    ;

    /**
     * Reads strings through PFApplication.context and returns an empty string when that context is
     * null.
     */
    fun getLabel(): String {
        val context = PFApplication.context
        return when (this) {
            ONE_TIME -> context?.getString(R.string.one_time)
            WEEKLY -> context?.getString(R.string.weekly)
            TWO_WEEKS -> context?.getString(R.string.every_two_weeks)
            MONTHLY -> context?.getString(R.string.monthly)
            QUARTERLY -> context?.getString(R.string.quarterly_name)
            EVERY_SIX_MONTHS -> context?.getString(R.string.every_six_months_name)
            ANNUALLY -> context?.getString(R.string.once_a_year_name)
        } ?: ""
    }

    companion object {
        /**
         * A2A offers all seven entries. Payment offers all seven only when paymentOption is null
         * or 0; for any other option, such as 2, it returns only MONTHLY.
         */
        fun values(
            moneyMovement: MoneyMovement,
            paymentOption: Int?,
        ): Array<TransferFrequency> =
            when (moneyMovement) {
                MoneyMovement.A2A -> {
                    TransferFrequency.entries.toTypedArray()
                }
                MoneyMovement.Payment -> {
                    when (paymentOption) {
                        null, 0 -> {
                            TransferFrequency.entries.toTypedArray()
                        }
                        else -> arrayOf(TransferFrequency.entries.first { it == MONTHLY })
                    }
                }
            }

        /**
         * Returns null when no entry has the id, for example 3.
         */
        fun getEnumValue(value: Int): TransferFrequency? =
            TransferFrequency.entries.firstOrNull {
                it.id == value
            }

        /**
         * The id must match an entry, because an unmatched value such as 3 throws a
         * NullPointerException at the !!.
         */
        fun fromValue(frequency: Int): String =
            TransferFrequency.entries.firstOrNull {
                it.id == frequency
            }!!.getLabel()
    }
}
