/*
 * Exposes a row's title, subtitle and toggle views from its binding for adapter code to fill.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowNotificationBrandedToggleViewItemBinding

class NotificationBrandToggleItemViewHolder(binding: RowNotificationBrandedToggleViewItemBinding) : BaseRecyclerViewHolder(binding.root) {
    val row_title = binding.rowTitle
    val row_subtitle= binding.rowSubtitle
    val row_toggle= binding.rowToggle

}
