/*
 * Exposes a row's title, subtitle and accessory views from its binding for adapter code to fill.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowNotificationAccessoryItemBinding

class NotificationItemAccessoryViewHolder(binding: RowNotificationAccessoryItemBinding) : BaseRecyclerViewHolder(binding.root) {
    val row_title = binding.rowTitle
    val row_subtitle=binding.rowSubtitle
    val row_accessory=binding.rowAccessory
}
