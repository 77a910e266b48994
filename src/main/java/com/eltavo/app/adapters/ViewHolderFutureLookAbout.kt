package com.eltavo.app.adapters

import com.eltavo.app.databinding.FutureLookAboutViewBinding

/**
 * The "learn more" row under Future Look; the adapter binds nothing on it.
 */
class ViewHolderFutureLookAbout(binding: FutureLookAboutViewBinding) : BaseRecyclerViewHolder(binding.root)
