/*
 * Caches the label view of a secondary-style row, exposing it under the name title for binding.
 */
package com.eltavo.app.adapters

import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.databinding.RowLabelSecondaryBinding

class ViewHolderLabelSecondary(binding: RowLabelSecondaryBinding) : RecyclerView.ViewHolder(binding.root) {
    val title = binding.label
}
