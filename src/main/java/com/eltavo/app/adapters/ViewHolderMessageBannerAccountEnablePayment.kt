/*
 * Exposes a banner row's message, close button and enable button from its binding; the close
 * button is typed as ImageView.
 */
package com.eltavo.app.adapters

import android.widget.ImageView

import com.eltavo.app.databinding.RowMessageBannerEnablePaymentBinding

class ViewHolderMessageBannerAccountEnablePayment(binding: RowMessageBannerEnablePaymentBinding) :
    BaseRecyclerViewHolder(binding.root) {
    val message = binding.message
    val closeButton: ImageView = binding.closeButton
    val btnEnable = binding.btnEnable
}
