/*
 * Keeps the badge button and caption view of one achievement for its adapter to fill.
 */
package com.eltavo.app.adapters.goals

import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.databinding.RowAchievementItemBinding

/**
 * One achievement badge with its caption.
 */
class ViewHolderAchievementItem(binding: RowAchievementItemBinding) : RecyclerView.ViewHolder(binding.root) {
    val button = binding.button
    val caption = binding.caption
}
