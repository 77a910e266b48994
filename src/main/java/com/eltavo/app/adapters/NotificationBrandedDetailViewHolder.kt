/*
 * Exposes a row's title and description views from its binding, which spares repeated view
 * lookups.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowNotificationBrandedDetailItemBinding

class NotificationBrandedDetailViewHolder(binding: RowNotificationBrandedDetailItemBinding) : BaseRecyclerViewHolder(binding.root) {
    val row_title = binding.rowMenuItemTitle
    val row_subtitle = binding.rowMenuItemDescriptionTitle
}
