/*
 * Holds only the title text of a card row, leaving its binding to the caller.
 */
package com.eltavo.app.adapters

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.databinding.RowCardLabelBelowBinding

class ViewHolderCardLabelBelow(binding: RowCardLabelBelowBinding): RecyclerView.ViewHolder(binding.root) {
    val title: TextView = binding.title
}
