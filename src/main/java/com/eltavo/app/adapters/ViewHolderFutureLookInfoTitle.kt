/*
 * Holds the title, description and caption text views from its row binding, for the adapter to
 * fill in.
 */
package com.eltavo.app.adapters

import androidx.appcompat.widget.AppCompatTextView
import com.eltavo.app.databinding.RowFutureLookInfoTitleBinding

class ViewHolderFutureLookInfoTitle(
    binding: RowFutureLookInfoTitleBinding
) :
    BaseRecyclerViewHolder(binding.root) {
    val title: AppCompatTextView = binding.title
    val description: AppCompatTextView = binding.description
    val caption: AppCompatTextView = binding.caption
}
