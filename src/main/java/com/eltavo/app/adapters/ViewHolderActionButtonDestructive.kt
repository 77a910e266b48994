/*
 * Holds a row with one destructive-style action button and attaches the given click listener once
 * at creation, so the caller handles every tap.
 */
package com.eltavo.app.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.eltavo.app.databinding.RowActionButtonDestructiveBinding

class ViewHolderActionButtonDestructive(
    binding: RowActionButtonDestructiveBinding,
    clickListener: View.OnClickListener): RecyclerView.ViewHolder(binding.root) {
    val buttonAction: MaterialButton = binding.buttonAction

    init {
        buttonAction.setOnClickListener(clickListener)
    }
}
