/*
 * Exposes the label, icon and value views of a row, read from the binding when the holder is
 * built.
 */
package com.eltavo.app.adapters

import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.databinding.RowLabelValueIconBinding

class ViewHolderLabelValueIcon(binding: RowLabelValueIconBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val label = binding.label
    val icon = binding.icon
    val value = binding.value
}
