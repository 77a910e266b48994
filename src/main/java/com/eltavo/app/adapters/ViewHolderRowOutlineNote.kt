/*
 * Exposes an outline note's message text and its root frame, so binding code can change the row's
 * background.
 */
package com.eltavo.app.adapters

import android.widget.FrameLayout
import android.widget.TextView

import com.eltavo.app.databinding.RowOutlineNoteBinding

class ViewHolderRowOutlineNote(binding: RowOutlineNoteBinding)
    : BaseRecyclerViewHolder(binding.root) {

    val message: TextView = binding.message
    /**
     * This is the binding root itself, so changing it changes the whole row.
     */
    val background: FrameLayout = binding.root
}
