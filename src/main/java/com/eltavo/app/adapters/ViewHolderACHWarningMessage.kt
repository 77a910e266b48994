/*
 * Exposes the left icon and message text of a hold-message row layout, taken from its view
 * binding.
 */
package com.eltavo.app.adapters

import android.widget.ImageView
import android.widget.TextView
import com.eltavo.app.databinding.RowAchHoldMessageBinding

class ViewHolderACHWarningMessage(
        binding: RowAchHoldMessageBinding
) : BaseRecyclerViewHolder(binding.root) {
    val icon: ImageView = binding.iconLeft
    val message: TextView = binding.rowMessage
}
