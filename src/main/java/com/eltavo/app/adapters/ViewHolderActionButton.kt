/*
 * Holds a row with one action button and wires the given click listener once at creation, so every
 * tap reaches the caller.
 */
package com.eltavo.app.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.eltavo.app.databinding.RowActionButtonBinding

class ViewHolderActionButton(
    binding: RowActionButtonBinding,
    clickListener: View.OnClickListener,
): RecyclerView.ViewHolder(binding.root) {
    val buttonAction: MaterialButton = binding.buttonAction

    init {
        buttonAction.setOnClickListener(clickListener)
    }
}
