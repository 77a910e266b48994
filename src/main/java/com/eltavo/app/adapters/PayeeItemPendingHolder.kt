/*
 * Holds the title, subtitle and status icon of a payee status row. The recipients adapter sets the
 * icon's image, tint and description for each status.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowPayeeItemPendingBinding

class PayeeItemPendingHolder(binding: RowPayeeItemPendingBinding)
    : BaseRecyclerViewHolder(binding.root) {
        val title = binding.title
        val subtitle = binding.subtitle
        val payIcon = binding.iconPending
}
