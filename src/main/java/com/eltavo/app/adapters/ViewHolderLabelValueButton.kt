/*
 * Exposes a row's label, value, image button and progress view from its binding so an adapter can
 * reach each one directly.
 */
package com.eltavo.app.adapters

import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.databinding.RowLabelValueButtonBinding

class ViewHolderLabelValueButton(binding: RowLabelValueButtonBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val label = binding.label
    val value = binding.value
    val button = binding.imageButton
    val spinner = binding.progress
}
