/*
 * Holds the title, amount, vendor and balance views of a processed-transaction row, taken from its
 * view binding so an adapter can fill them directly.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowProcessedTransactionItemBinding

class ProcessedTransactionViewHolder(binding: RowProcessedTransactionItemBinding) :
    TransactionViewHolder(binding.root) {
    val rowTransactionTitle = binding.rowTransactionTitle
    val rowTransactionAmount = binding.rowTransactionAmount
    val rowTransactionVendor = binding.rowTransactionVendor
    val rowTransactionBalance = binding.rowTransactionBalance
}
