/*
 * Keeps references to a cash account header's views (icon, titles and balance, plus a balance
 * footer with an info icon and status) so binding code reads them without repeated lookups.
 */
package com.eltavo.app.adapters.accountview

import com.eltavo.app.adapters.BaseRecyclerViewHolder
import com.eltavo.app.databinding.RowAccountViewCashHeaderBinding

class ViewHolderAccountViewCashHeader(binding: RowAccountViewCashHeaderBinding) :
    BaseRecyclerViewHolder(binding.root) {
    val icon = binding.icon
    val title = binding.title
    val subtitle = binding.subtitle
    val balance = binding.balance
    val layoutBalanceFooter = binding.layoutBalanceFooter
    val infoIcon = binding.infoIcon
    val balanceStatus = binding.balanceStatus
}
