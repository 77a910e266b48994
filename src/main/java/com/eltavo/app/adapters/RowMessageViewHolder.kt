/*
 * Keeps the title view of a message row for its adapter to fill.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowMessageItemBinding

class RowMessageViewHolder(binding: RowMessageItemBinding) : BaseRecyclerViewHolder(binding.root) {
    val row_title = binding.rowTitle
}
