package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowHeaderBinding

/**
 * A section title in the detail lists; row_menu_item_title is bound to the layout's label.
 */
class DetailHeaderViewHolder(binding: RowHeaderBinding) : BaseRecyclerViewHolder(binding.root) {
    val row_menu_item_title = binding.label
}
