/*
 * Holds the toggle group, its label and its left and right buttons of a labelled toggle row, for
 * an adapter to bind and attach listeners to.
 */
package com.eltavo.app.adapters

import android.widget.TextView

import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.eltavo.app.databinding.RowToggleBtnLabeledBinding

class ViewHolderToggleButton (
    binding: RowToggleBtnLabeledBinding)
    : BaseRecyclerViewHolder(binding.root) {

        var toggleGroup: MaterialButtonToggleGroup = binding.toggleGroup
        var toggleLabel: TextView = binding.toggleLabel
        var btnLeft: MaterialButton = binding.toggleBtnLeft
        var btnRight: MaterialButton = binding.toggleBtnRight

}
