/*
 * Exposes the title and balance text views of the summary header row binding for the adapter to
 * fill.
 */
package com.eltavo.app.adapters

import android.widget.TextView
import com.eltavo.app.databinding.RowFutureLookSummaryHeaderBinding

class ViewHolderFutureLookSummaryHeader(
    binding: RowFutureLookSummaryHeaderBinding
) :
    BaseRecyclerViewHolder(binding.root) {
    val title: TextView = binding.title
    val balance: TextView = binding.balance
}
