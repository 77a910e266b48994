/*
 * Exposes only the title view from a row's binding to callers.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowNotificationItemBinding

class NotificationItemViewHolder(binding: RowNotificationItemBinding) : BaseRecyclerViewHolder(binding.root) {
    val row_title = binding.rowMenuItemTitle

}
