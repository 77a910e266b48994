/*
 * Keeps the title view of the Future Look loading row for binding.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowFutureLookLoadingBinding

class ViewHolderInsightsFutureLookLoading(binding: RowFutureLookLoadingBinding) : BaseRecyclerViewHolder(binding.root) {
    val title = binding.title
}
