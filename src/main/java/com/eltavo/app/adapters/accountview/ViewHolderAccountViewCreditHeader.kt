/*
 * Exposes a credit account header's views for binding. Balance, remaining amount and progress bar
 * come from the nested linearProgressAmount binding rather than the root layout.
 */
package com.eltavo.app.adapters.accountview

import com.eltavo.app.adapters.BaseRecyclerViewHolder
import com.eltavo.app.databinding.RowAccountViewCreditHeaderBinding

class ViewHolderAccountViewCreditHeader(binding: RowAccountViewCreditHeaderBinding) :
    BaseRecyclerViewHolder(binding.root) {
    val icon = binding.icon
    val title = binding.title
    val subtitle = binding.subtitle
    val balance = binding.linearProgressAmount.balance
    val remaining = binding.linearProgressAmount.remaining
    val progressBar = binding.linearProgressAmount.progressBar
}
