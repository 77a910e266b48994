/*
 * Tells DiffUtil how to compare the adapter's current submit rows with a new list, matching rows
 * by enum constant. Old rows are read from the adapter each time they are needed, so the diff must
 * be computed before the adapter's list is replaced.
 */
package com.eltavo.app.modules.transfer

import androidx.recyclerview.widget.DiffUtil

class SubmitRowsDiffCallback(private val adapter: TransferSubmitActivity.TransferSubmitAdapter, private val newSubmitRows: ArrayList<TransferSubmitRowType>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return adapter.submitRows.size
    }

    override fun getNewListSize(): Int {
        return newSubmitRows.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val newSubmitRow = newSubmitRows[newItemPosition]
        val oldSubmitRow = adapter.submitRows[oldItemPosition]
        // Rows are enum constants, so equality is identity. If the same row appears twice in a
        // list, either occurrence matches it.
        return newSubmitRow == oldSubmitRow
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val newSubmitRow = newSubmitRows[newItemPosition]
        val oldSubmitRow = adapter.submitRows[oldItemPosition]
        if (newSubmitRow == oldSubmitRow) {
            // Alert rows never report equal contents, so they are always rebound.
            return when (newSubmitRow.id) {
                TransferSubmitRowType.AlertMeBeforeProcessed.id,
                TransferSubmitRowType.AlertMeWhenPaymentSent.id,
                TransferSubmitRowType.AlertMeWhenPaymentDelivered.id,
                TransferSubmitRowType.AlertSendByText.id,
                TransferSubmitRowType.AlertSendByEmail.id -> {
                    return false
                }
                else -> {
                    // Every other matched row, for example Amount against Amount, counts as
                    // unchanged and is not rebound.
                    return true
                }
            }
        } else {
            // DiffUtil asks about contents only for pairs where areItemsTheSame held. This branch
            // just keeps the answer consistent if it is reached anyway.
            return false
        }
    }
}
