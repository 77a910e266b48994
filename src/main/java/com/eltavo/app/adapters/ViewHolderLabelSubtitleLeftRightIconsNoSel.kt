/*
 * Caches a row's title, subtitle and two icon views; the fields drop the row prefix the binding
 * uses.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowLabelSubtitleLeftRightIconsNoSelBinding

class ViewHolderLabelSubtitleLeftRightIconsNoSel(binding: RowLabelSubtitleLeftRightIconsNoSelBinding): BaseRecyclerViewHolder(binding.root) {
    val title = binding.rowTitle
    val subtitle = binding.rowSubtitle
    val iconLeft = binding.rowIconLeft
    val iconRight = binding.rowIconRight
}
