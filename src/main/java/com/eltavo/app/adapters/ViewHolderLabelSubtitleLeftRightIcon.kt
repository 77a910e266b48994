/*
 * Caches a row's title, subtitle and left and right icon views, read once when the holder is
 * created.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowLabelSubtitleLeftRightIconBinding

class ViewHolderLabelSubtitleLeftRightIcon(binding: RowLabelSubtitleLeftRightIconBinding): BaseRecyclerViewHolder(binding.root) {
    val title = binding.rowTitle
    val subtitle = binding.rowSubtitle
    val iconLeft = binding.iconLeft
    val iconRight = binding.iconRight
}
