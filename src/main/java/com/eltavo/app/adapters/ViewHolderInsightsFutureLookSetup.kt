/*
 * Caches the title and action title views of one setup row, read once from the binding.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowFutureLookSetupBinding

class ViewHolderInsightsFutureLookSetup(binding: RowFutureLookSetupBinding): BaseRecyclerViewHolder(binding.root) {
    val title = binding.rowTitle
    val actionTitle = binding.rowActionTitle
}
