/*
 * Exposes the title, subtitle and accessory views of a profile accessory row from its view
 * binding, for an adapter to fill.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowProfileAccessoryViewItemBinding

class ProfileAccessoryViewHolder(binding: RowProfileAccessoryViewItemBinding) :
    BaseRecyclerViewHolder(binding.root) {
    val row_title = binding.rowTitle
    val row_subtitle = binding.rowSubtitle
    val row_accessory = binding.rowAccessory
}
