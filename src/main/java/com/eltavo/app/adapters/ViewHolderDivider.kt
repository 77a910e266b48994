package com.eltavo.app.adapters

import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.databinding.DividerLineBinding

/**
 * A plain line between rows; nothing to bind.
 */
class ViewHolderDivider(binding: DividerLineBinding) : RecyclerView.ViewHolder(binding.root)
