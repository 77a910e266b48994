/*
 * Holder for a small spacer row. It has no views to cache.
 */
package com.eltavo.app.adapters

import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.databinding.RowSpacerSmallBinding

class ViewHolderSmallSpacer (binding: RowSpacerSmallBinding)
    : RecyclerView.ViewHolder(binding.root)
