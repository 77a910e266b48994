/*
 * Holds the title, amount, vendor and balance text views of a processed payment row, read once
 * from its binding. Because it extends TransactionViewHolder with the binding root, it can be used
 * wherever that holder type is expected.
 */
package com.eltavo.app.modules.transfer

import android.widget.TextView
import com.eltavo.app.adapters.TransactionViewHolder
import com.eltavo.app.databinding.RowProcessedPaymentItemBinding

class ViewHolderProcessedPayment(binding: RowProcessedPaymentItemBinding) : TransactionViewHolder(binding.root) {

    val rowTransactionTitle: TextView
    val rowTransactionAmount: TextView
    val rowTransactionVendor: TextView
    val rowTransactionBalance: TextView
    init {
        rowTransactionTitle = binding.rowTransactionTitle;
        rowTransactionAmount = binding.rowTransactionAmount;
        rowTransactionVendor = binding.rowTransactionVendor;
        rowTransactionBalance = binding.rowTransactionBalance;
    }
}
