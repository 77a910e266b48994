package com.eltavo.app.adapters

import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.databinding.RowMenuItemFooterBinding

/**
 * Empty space closing a list, so its last row can scroll clear of the bottom bar.
 */
class ViewHolderFooter(binding: RowMenuItemFooterBinding) : RecyclerView.ViewHolder(binding.root) {
    val footer = binding.rowMenuFooter
}
