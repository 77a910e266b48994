/*
 * Holds a row of two side-by-side buttons, with the negative one first and the positive one
 * second, and keeps the binding for direct access.
 */
package com.eltavo.app.adapters

import com.google.android.material.button.MaterialButton
import com.eltavo.app.databinding.RowStdHorizontalBtnsBinding

class ViewHolderAction2Button(binding: RowStdHorizontalBtnsBinding): BaseRecyclerViewHolder(binding.root) {

    val binding = binding
    val button1: MaterialButton = binding.btnNeg
    val button2: MaterialButton = binding.btnPos
}
