/*
 * Caches the label view of a divider row, exposing it under the name title.
 */
package com.eltavo.app.adapters

import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.databinding.RowLabelDividerBinding

class ViewHolderLabelDivider(binding: RowLabelDividerBinding) : RecyclerView.ViewHolder(binding.root) {
    val title = binding.label
}
