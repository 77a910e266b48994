package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowActionButtonBinding

/**
 * The submit button closing an input form.
 */
class InputButtonViewHolder(binding: RowActionButtonBinding) : BaseRecyclerViewHolder(binding.root) {
    val button = binding.buttonAction
}
