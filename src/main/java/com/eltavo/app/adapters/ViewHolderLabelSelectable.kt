/*
 * Caches the label view of a selectable row, exposing it under the name title for binding.
 */
package com.eltavo.app.adapters

import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.databinding.RowLabelSelectableBinding

class ViewHolderLabelSelectable(binding: RowLabelSelectableBinding) : RecyclerView.ViewHolder(binding.root) {
    val title = binding.label
}
