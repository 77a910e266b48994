/*
 * Keeps the title, subtitle, action button and dismiss button views of an action row, taken from
 * its binding when the holder is built.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowActionBinding

class ActionRowHolder(binding: RowActionBinding) : BaseRecyclerViewHolder(binding.root) {
    val rowTitle = binding.rowTitle
    val rowSubtitle = binding.rowSubTitle
    val rowActionButton = binding.rowActionButton
    val rowDismissButton = binding.rowDismissButton
}
