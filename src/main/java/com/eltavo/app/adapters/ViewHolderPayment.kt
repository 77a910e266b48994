/*
 * Caches the sender, recipient, amount and frequency views of a payment row, so the adapter can
 * fill them on each bind without looking them up again.
 */
package com.eltavo.app.adapters

import android.widget.ImageView
import android.widget.TextView

import com.eltavo.app.databinding.RowPaymentBinding

class ViewHolderPayment(binding: RowPaymentBinding)
        : TransactionViewHolder(binding.root) {

    val from: TextView = binding.from
    val to: TextView = binding.to
    val amount: TextView = binding.amount

    val frequencyIcon: ImageView = binding.frequencyIcon
    val frequency: TextView = binding.frequency
}
