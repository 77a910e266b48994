package com.eltavo.app.adapters.accountview

import com.eltavo.app.adapters.BaseRecyclerViewHolder
import com.eltavo.app.databinding.RowRefreshExternalAccountErrorBinding

/**
 * An external account whose data could not be refreshed; the layout carries the message.
 */
class ViewHolderRefreshExternalAccountError(binding: RowRefreshExternalAccountErrorBinding) : BaseRecyclerViewHolder(binding.root)
