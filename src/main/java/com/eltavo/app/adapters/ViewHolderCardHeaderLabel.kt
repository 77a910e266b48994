/*
 * Holds only the title text of a card header row, leaving the binding to the caller.
 */
package com.eltavo.app.adapters

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.databinding.RowCardHeaderLabelBinding

class ViewHolderCardHeaderLabel(binding: RowCardHeaderLabelBinding): RecyclerView.ViewHolder(binding.root) {
    val title: TextView = binding.title
}
