/*
 * Exposes the progress indicator of a loading row so an adapter can reach it.
 */
package com.eltavo.app.adapters

import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.databinding.RowLoadingBinding

class ViewHolderLoading(binding: RowLoadingBinding) : RecyclerView.ViewHolder(binding.root) {
    val progressIndicator = binding.progressIndicator
}
