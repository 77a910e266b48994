/*
 * Exposes the single label of a centered link row, on BaseRecyclerViewHolder.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowLinkCenteredBinding

class ViewHolderLinkCentered(binding: RowLinkCenteredBinding) :
    BaseRecyclerViewHolder(binding.root) {
    val labelLink = binding.label
}
