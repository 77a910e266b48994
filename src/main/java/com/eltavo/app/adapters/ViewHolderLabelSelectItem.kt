/*
 * Caches a row's label and its options view, the latter exposed as list.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowLabelSelectItemBinding

class ViewHolderLabelSelectItem(binding: RowLabelSelectItemBinding): BaseRecyclerViewHolder(binding.root) {
    val label = binding.label
    val list = binding.options
}
