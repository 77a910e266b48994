/*
 * Holds pending and processed transaction lists plus an update timestamp, and derives a display
 * date, a combined count and the summed amount of on-hold transactions, treating missing lists as
 * empty.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.eltavo.app.utils.DateUtil
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class Transactions(
    @Json(name = "updated_at") var updatedAt: Long? = 0,
    @Json(name = "pending") val pending: MutableList<Transaction>?,
    @Json(name = "processed") val processed: MutableList<Transaction>?
) : Parcelable {

    /**
     * Translates long value into displayable string
     */
    fun updatedAtDisplayable(): String? {
        updatedAt?.let {
            // A zero timestamp yields null; otherwise seconds become milliseconds before
            // formatting, e.g. 5 becomes 5000.
            if (it.toInt() != 0) {
                return DateUtil.monthDayFormatter.format(it * 1000)
            }
        }
        return null
    }

    fun getTransactionsCount(): Int {
        return (pending?.size ?: 0) + (processed?.size ?: 0)
    }

    fun getOnHoldTransactionsAmount(): Double {
        val onHoldPending = pending?.filter { it.isOnHold } ?: emptyList()
        val onHoldProcessed = processed?.filter { it.isOnHold } ?: emptyList()
        // Null amounts add 0.0, so lists without on-hold items give 0.0.
        return (onHoldPending + onHoldProcessed).fold(0.0) { acc, transaction -> acc + (transaction.amount ?: 0.0) }
    }
}
