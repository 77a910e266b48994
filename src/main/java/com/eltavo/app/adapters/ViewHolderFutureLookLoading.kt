/*
 * Wraps the loading view's root; it exposes no views to bind.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.FutureLookLoadingViewBinding

class ViewHolderFutureLookLoading(
    binding: FutureLookLoadingViewBinding
) :
    BaseRecyclerViewHolder(binding.root) {
}
