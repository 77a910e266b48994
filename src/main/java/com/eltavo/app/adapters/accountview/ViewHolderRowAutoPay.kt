/*
 * Keeps references to the autopay row's views so an adapter can set the title, amount and date
 * captions, the badge and the enable button.
 */
package com.eltavo.app.adapters.accountview

import com.eltavo.app.adapters.BaseRecyclerViewHolder
import com.eltavo.app.databinding.RowAutopayBinding

/**
 * ViewHolder for account autopay row
 *
 * @param binding [RowAutopayBinding]
 */
class ViewHolderRowAutoPay(binding: RowAutopayBinding) : BaseRecyclerViewHolder(binding.root) {
    val layout = binding.root
    val title = binding.title
    val captionAmount = binding.captionAmount
    val captionDate = binding.captionDate
    val btnEnableAutoPay = binding.btnSetAutoPay
    val badge = binding.badge
}
