/*
 * Exposes the label and subtitle text views of a centered headline-and-subtitle row, so its
 * adapter can set their text.
 */
package com.eltavo.app.adapters

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.databinding.RowHeadlineSubtitleCenteredBinding

class ViewHolderHeadlineSubtitleCentered (
    binding: RowHeadlineSubtitleCenteredBinding
)
        : RecyclerView.ViewHolder(binding.root) {
    val label: TextView = binding.label
    val subtitle: TextView = binding.subtitle
}
