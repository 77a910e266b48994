/*
 * Caches the single label view of a plain row, exposing it under the name title.
 */
package com.eltavo.app.adapters

import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.databinding.RowLabelBinding

class ViewHolderLabel(binding: RowLabelBinding) : RecyclerView.ViewHolder(binding.root) {
    val title = binding.label
}
