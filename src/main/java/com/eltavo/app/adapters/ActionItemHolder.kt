/*
 * Holds the title and description views of an action-item row, taken from its view binding.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowActionItemBinding

//ActionItem
class ActionItemHolder(binding: RowActionItemBinding) : BaseRecyclerViewHolder(binding.root) {
    val row_title = binding.rowActionItemTitle
    val row_description = binding.rowActionItemDescription
}
