/*
 * Exposes balance and remaining titles, their amounts and a progress bar; unlike the plain holders
 * it extends BaseRecyclerViewHolder.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowLinearProgressAmountBinding

class ViewHolderLinearProgressAmount(binding: RowLinearProgressAmountBinding) :
    BaseRecyclerViewHolder(binding.root) {
    val balanceTitle = binding.balanceTitle
    val remainingTitle = binding.remainingTitle
    val balance = binding.balance
    val remaining = binding.remaining
    val progressBar = binding.progressBar
}
