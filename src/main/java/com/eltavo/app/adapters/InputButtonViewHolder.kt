package com.eltavo.app.adapters

import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.databinding.RowActionButtonBinding

/**
 * The submit button closing an input form.
 */
class InputButtonViewHolder(binding: RowActionButtonBinding) : RecyclerView.ViewHolder(binding.root) {
    val button = binding.buttonAction
}
