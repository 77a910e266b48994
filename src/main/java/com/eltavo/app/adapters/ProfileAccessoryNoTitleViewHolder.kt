/*
 * Exposes the title and accessory views of a profile accessory row that has no subtitle, taken
 * from its view binding.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowProfileAccessoryNoTitleViewItemBinding

class ProfileAccessoryNoTitleViewHolder(binding: RowProfileAccessoryNoTitleViewItemBinding) :
    BaseRecyclerViewHolder(binding.root) {
    val row_title = binding.rowTitle
    val row_accessory = binding.rowAccessory
}
