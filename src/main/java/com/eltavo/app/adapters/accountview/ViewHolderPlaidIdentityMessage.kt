/*
 * Holds the title and message views of a Plaid identity message row for an adapter to fill.
 */
package com.eltavo.app.adapters.accountview

import com.eltavo.app.adapters.BaseRecyclerViewHolder
import com.eltavo.app.databinding.RowPlaidIdentityMessageBinding

class ViewHolderPlaidIdentityMessage(binding: RowPlaidIdentityMessageBinding) :
    BaseRecyclerViewHolder(binding.root) {
    val title = binding.rowTitle
    val message = binding.rowMessage
}
