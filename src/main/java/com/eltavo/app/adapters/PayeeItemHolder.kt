/*
 * Holds the title, subtitle and edit button views of a normal payee row, which the recipients
 * adapter fills on each bind.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowPayeeItemBinding

class PayeeItemHolder(binding: RowPayeeItemBinding)
    : BaseRecyclerViewHolder(binding.root) {
        val title = binding.title
        val subtitle = binding.subtitle
        val editButton = binding.editButton
}
