/*
 * Exposes an error action row's title and accessory views from its binding for adapter code.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowNotificationErrorActionItemBinding

class NotificationErrorActionViewHolder(binding: RowNotificationErrorActionItemBinding) : BaseRecyclerViewHolder(binding.root) {
    val row_menu_item_title = binding.rowTitle
    val row_accessory=binding.rowAccessory
}
