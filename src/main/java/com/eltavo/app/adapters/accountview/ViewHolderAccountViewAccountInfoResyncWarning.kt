package com.eltavo.app.adapters.accountview

import com.eltavo.app.adapters.BaseRecyclerViewHolder
import com.eltavo.app.databinding.RowAccountViewAccountInfoResyncWarningBinding

/**
 * The state of an external account's connection, with an icon for its severity.
 */
class ViewHolderAccountViewAccountInfoResyncWarning(binding: RowAccountViewAccountInfoResyncWarningBinding) :
    BaseRecyclerViewHolder(binding.root) {
    val accountInfoResyncWarning = binding.externalAccountInfoResyncWarning
}
