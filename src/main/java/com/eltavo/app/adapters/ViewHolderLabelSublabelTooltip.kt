/*
 * Caches a row's label, sublabel and tooltip views, and also exposes the binding's root view
 * itself as layout.
 */
package com.eltavo.app.adapters

import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.databinding.RowLabelSublabelTooltipBinding

class ViewHolderLabelSublabelTooltip(binding: RowLabelSublabelTooltipBinding): RecyclerView.ViewHolder(binding.root) {
    val layout = binding.root
    val label = binding.label
    val sublabel = binding.sublabel
    val tooltip = binding.tooltip
}
