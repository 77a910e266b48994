/*
 * Holds a row with one borderless action button. Unlike the other action-button holders, it
 * attaches no click listener itself.
 */
package com.eltavo.app.adapters

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.eltavo.app.databinding.RowActionButtonBorderlessBinding

class ViewHolderActionButtonBorderless(binding: RowActionButtonBorderlessBinding): RecyclerView.ViewHolder(binding.root) {
    val buttonAction: MaterialButton = binding.buttonAction
}
