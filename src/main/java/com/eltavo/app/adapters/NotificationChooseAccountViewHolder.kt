/*
 * Exposes a row's spinner, label and subtitle views from its binding for adapter code.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowAccountSpinnerBinding

class NotificationChooseAccountViewHolder(binding: RowAccountSpinnerBinding) : BaseRecyclerViewHolder(binding.root) {
    val spinner = binding.spinner
    val label=binding.label
    val subtitle=binding.subtitle
}
