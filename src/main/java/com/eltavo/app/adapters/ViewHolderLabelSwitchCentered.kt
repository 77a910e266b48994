/*
 * Holds the title view and toggle switch of a centered row so an adapter can bind them.
 */
package com.eltavo.app.adapters

import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.databinding.RowLabelSwitchCenteredBinding

class ViewHolderLabelSwitchCentered(binding: RowLabelSwitchCenteredBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val title = binding.rowTitle
    val switch = binding.rowToggle
}
