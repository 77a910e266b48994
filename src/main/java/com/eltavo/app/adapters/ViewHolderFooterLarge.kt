package com.eltavo.app.adapters

import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.databinding.RowFooterLargeBinding

/**
 * The taller closing space of the account view; nothing to bind.
 */
class ViewHolderFooterLarge(binding: RowFooterLargeBinding) : RecyclerView.ViewHolder(binding.root)
