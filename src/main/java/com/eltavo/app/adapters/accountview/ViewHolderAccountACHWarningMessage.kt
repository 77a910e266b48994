/*
 * Holds the views of the ACH hold message row (icon, message, link and tap target), taken from its
 * view binding for a binder to fill.
 */
package com.eltavo.app.adapters.accountview

import com.eltavo.app.adapters.BaseRecyclerViewHolder
import com.eltavo.app.databinding.RowAccountAchHoldMessageBinding

class ViewHolderAccountACHWarningMessage(binding: RowAccountAchHoldMessageBinding) :
    BaseRecyclerViewHolder(binding.root) {
    val icon = binding.icon
    val message = binding.message
    val link = binding.link
    val tapTarget = binding.tapTarget
}
