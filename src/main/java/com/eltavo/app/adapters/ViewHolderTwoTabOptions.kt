/*
 * Holds the label and the left and right option buttons of a two-option row for an adapter to
 * bind.
 */
package com.eltavo.app.adapters

import android.widget.TextView

import com.google.android.material.button.MaterialButton
import com.eltavo.app.databinding.RowTwoTabOptionsLabelBinding

class ViewHolderTwoTabOptions (
    binding: RowTwoTabOptionsLabelBinding)
    : BaseRecyclerViewHolder(binding.root) {

        val label: TextView = binding.label
        val btnLeft: MaterialButton = binding.btnOptionLeft
        val btnRight: MaterialButton = binding.btnOptionRight

}
