/*
 * Caches a row's label and spinner views, read once from the binding when the holder is created.
 */
package com.eltavo.app.adapters

import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.databinding.RowLabelSpinnerBinding

class ViewHolderLabelSpinner(binding: RowLabelSpinnerBinding) : RecyclerView.ViewHolder(binding.root) {
    val label = binding.label
    val spinner = binding.spinner
}
