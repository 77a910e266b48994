/*
 * Caches the label view of a centered row, exposing it under the name title for binding.
 */
package com.eltavo.app.adapters

import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.databinding.RowLabelCenteredBinding

class ViewHolderLabelCentered(binding: RowLabelCenteredBinding) : RecyclerView.ViewHolder(binding.root) {
    val title = binding.label
}
