/*
 * Maps a transfer frequency, given as occurrences per year, to a localized label and to whether it
 * repeats. It also holds the transfer and payment type keys.
 */
package com.eltavo.app.utils

import android.content.Context

import com.eltavo.app.R

class TransferUtils {

    companion object {
        /**
         * Only the listed counts have labels; null or any other number, such as 3, gives the
         * literal N/A.
         */
        fun frequencyName(context: Context, frequency: Int?): String {
            return when {
                frequency == null  -> "N/A"
                frequency == 52 -> context.getString(R.string.weekly_name)
                frequency == 26 -> context.getString(R.string.biweekly_name)
                frequency == 24 -> context.getString(R.string.twice_a_month_name)
                frequency == 12 -> context.getString(R.string.monthly_name)
                frequency == 4 -> context.getString(R.string.quarterly_name)
                frequency == 2 -> context.getString(R.string.every_six_months_name)
                frequency == 1 -> context.getString(R.string.annually_name)
                frequency == 0 -> context.getString(R.string.one_time_name)
                else -> "N/A"
            }
        }

        fun frequencyRepeat(frequency: Int?): Boolean {
            return when {
                // Any value that is neither null nor zero counts as repeating, including values
                // like 3 that frequencyName shows as N/A.
                frequency == null || frequency == 0 -> false
                else -> true
            }
        }

        const val externalTransferType = "external"
        const val internalTransferType = "onUs"
        const val p2pPaymentType = "p2p"
        const val a2aPaymentType = "a2a"
    }
}
