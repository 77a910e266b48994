/*
 * Wraps a row holding a two-button toggle group. The caller's checked listener is attached once,
 * when the holder is created, so it stays on the row when the row is recycled.
 */
package com.eltavo.app.adapters

import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.eltavo.app.databinding.RowToggleBtnBinding

class ViewHolderRadioGroup (
        binding: RowToggleBtnBinding,
        btnCheckedListener: MaterialButtonToggleGroup.OnButtonCheckedListener
)
    : BaseRecyclerViewHolder(binding.root) {

    val radioGroup: MaterialButtonToggleGroup = binding.toggleGroup
    val buttonLeft: MaterialButton = binding.toggleBtnLeft
    val buttonRight: MaterialButton = binding.toggleBtnRight

    init {
        // The listener is added rather than replaced. Adding it again during binding would stack
        // copies, and each toggle would then fire the callback more than once.
        radioGroup.addOnButtonCheckedListener(btnCheckedListener)
    }
}
