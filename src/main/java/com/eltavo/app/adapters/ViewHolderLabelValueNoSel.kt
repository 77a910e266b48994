/*
 * Exposes the root layout, label and value text views of a row, plus its divider.
 */
package com.eltavo.app.adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.databinding.RowLabelValueNoSelBinding

class ViewHolderLabelValueNoSel(binding: RowLabelValueNoSelBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val layout = binding.root
    val label = binding.rowMenuItemTitle
    val value = binding.rowMenuItemDescriptionTitle
    /**
     * The divider comes from an included layout binding, so its root view is exposed, typed as
     * View.
     */
    val divider: View = binding.dividerLine.root
}
