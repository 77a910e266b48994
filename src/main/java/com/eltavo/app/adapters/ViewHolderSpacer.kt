/*
 * Holder for a spacer row, caching no views.
 */
package com.eltavo.app.adapters

import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.databinding.RowSpacerBinding

class ViewHolderSpacer (binding: RowSpacerBinding)
    : RecyclerView.ViewHolder(binding.root)
