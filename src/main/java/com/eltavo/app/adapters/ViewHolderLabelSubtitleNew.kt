/*
 * Caches the title and subtitle views of one row, read from the binding's row-prefixed fields.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowLabelSubtitleNewBinding

class ViewHolderLabelSubtitleNew(binding: RowLabelSubtitleNewBinding): BaseRecyclerViewHolder(binding.root) {
    val title = binding.rowTitle
    val subtitle = binding.rowSubtitle
}
