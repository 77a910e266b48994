/*
 * Exposes a payment row's checkbox, from, to, amount, frequency and frequency-icon views through a
 * TransactionViewHolder.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowCheckBoxPaymentBinding

class ViewHolderCheckBoxPayment(binding: RowCheckBoxPaymentBinding) : TransactionViewHolder(binding.root) {
    val checkbox = binding.checkbox
    val from = binding.from
    val to = binding.to
    val amount = binding.amount
    val frequencyIcon = binding.frequencyIcon
    val frequency = binding.frequency
}
