package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowShortcutItemBinding

/**
 * One shortcut: its title with the icon drawn beside it.
 */
class ViewHolderShortcutItem(binding: RowShortcutItemBinding) : BaseRecyclerViewHolder(binding.root) {
    val text = binding.text
}
