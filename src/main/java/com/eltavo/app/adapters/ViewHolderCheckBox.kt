/*
 * Holds the checkbox and its separate text label for a checkbox row, bound once from the row
 * layout.
 */
package com.eltavo.app.adapters

import android.widget.TextView

import com.google.android.material.checkbox.MaterialCheckBox
import com.eltavo.app.databinding.RowCheckBoxBinding

class ViewHolderCheckBox(binding: RowCheckBoxBinding) : BaseRecyclerViewHolder(binding.root) {
    val checkBox: MaterialCheckBox = binding.checkbox
    val label: TextView = binding.label
}
