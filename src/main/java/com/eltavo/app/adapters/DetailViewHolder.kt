/*
 * Holder for menu detail rows. It exposes the binding's title and description views and inherits
 * the divider lookup from BaseRecyclerViewHolder.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowMenuDetailItemBinding

class DetailViewHolder(binding: RowMenuDetailItemBinding) : BaseRecyclerViewHolder(binding.root) {

    val row_menu_item_title = binding.rowMenuItemTitle
    val row_menu_item_description = binding.rowMenuItemDescriptionTitle
}
