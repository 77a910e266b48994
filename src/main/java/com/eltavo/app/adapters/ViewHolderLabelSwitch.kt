/*
 * Caches a row's title view and its toggle view, exposing the toggle under the name switch.
 */
package com.eltavo.app.adapters

import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.databinding.RowLabelSwitchBinding

class ViewHolderLabelSwitch(binding: RowLabelSwitchBinding) : RecyclerView.ViewHolder(binding.root) {
    val title = binding.rowTitle
    val switch = binding.rowToggle
}
