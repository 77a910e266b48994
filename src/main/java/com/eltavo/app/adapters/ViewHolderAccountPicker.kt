/*
 * Holds a row with a spinner, a label and a subtitle, and attaches the given selection listener
 * once at creation so every spinner selection reaches the caller.
 */
package com.eltavo.app.adapters

import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.databinding.RowAccountSpinnerBinding

class ViewHolderAccountPicker(
    binding: RowAccountSpinnerBinding,
    itemSelectedListener: AdapterView.OnItemSelectedListener,
): RecyclerView.ViewHolder(binding.root) {
    val spinner = binding.spinner
    val label = binding.label
    val subtitle = binding.subtitle

    init {
        spinner.onItemSelectedListener = itemSelectedListener
    }
}
