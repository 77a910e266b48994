package com.eltavo.app.adapters

import com.eltavo.app.databinding.FutureLookSetupViewBinding

/**
 * The Future Look introduction shown before an account is chosen; its text is in the layout.
 */
class ViewHolderFutureLookSetup(binding: FutureLookSetupViewBinding) : BaseRecyclerViewHolder(binding.root)
