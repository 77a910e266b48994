/*
 * Exposes a row's title and description views from its binding for adapter code to fill.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowNotificationDetailItemBinding

class NotificationDetailViewHolder(binding: RowNotificationDetailItemBinding) : BaseRecyclerViewHolder(binding.root) {
    val row_title = binding.rowMenuItemTitle
    val row_subtitle = binding.rowMenuItemDescriptionTitle
}
