/*
 * Caches a row's label and both icon views; the binding itself also stays public as a property.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowLabelLeftRightIconItemBinding

class ViewHolderLabelLeftRightIcon(val binding: RowLabelLeftRightIconItemBinding): BaseRecyclerViewHolder(binding.root) {
    val label = binding.label
    val iconLeft = binding.iconLeft
    val iconRight = binding.iconRight
}
