/*
 * Exposes the single title view of a profile action row from its view binding.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowProfileActionItemBinding

class ProfileActionViewHolder(binding: RowProfileActionItemBinding) :
    BaseRecyclerViewHolder(binding.root) {
    val row_title = binding.rowTitle
}
