/*
 * Caches a message row's label and divider views; the binding's root becomes this holder's item
 * view.
 */
package com.eltavo.app.adapters

import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.databinding.RowInfoMessageBinding

class ViewHolderInfoMessage(binding: RowInfoMessageBinding): RecyclerView.ViewHolder(binding.root) {
    val label = binding.label
    val divider = binding.divider
}
