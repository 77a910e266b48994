/*
 * Wraps a notification action row, exposing the binding's rowTitle view as row_menu_item_title.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowNotificationActionItemBinding

class NotificationActionViewHolder(binding: RowNotificationActionItemBinding) : BaseRecyclerViewHolder(binding.root) {
    val row_menu_item_title = binding.rowTitle
}
