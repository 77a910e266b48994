package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowDisplayMessageItemBinding

/**
 * A message shown in place of an empty list.
 */
class RowDisplayMessageViewHolder(binding: RowDisplayMessageItemBinding) : BaseRecyclerViewHolder(binding.root) {
    val row_title = binding.rowTitle
}
