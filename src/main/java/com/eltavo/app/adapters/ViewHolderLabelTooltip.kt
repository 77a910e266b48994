/*
 * Exposes the root layout, label and tooltip views of a tooltip row so an adapter can fill and
 * wire them.
 */
package com.eltavo.app.adapters

import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.databinding.RowLabelTooltipBinding

class ViewHolderLabelTooltip(binding: RowLabelTooltipBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val layout = binding.root
    val label = binding.label
    val tooltip = binding.tooltip
}
