package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowRefreshExternalAccountErrorBinding

/**
 * Future Look could not be computed; the layout carries the message.
 */
class ViewHolderFutureLookError(binding: RowRefreshExternalAccountErrorBinding) : BaseRecyclerViewHolder(binding.root)
