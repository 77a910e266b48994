/*
 * Holds the icon, message and close button of a pencil banner row, taken from its view binding.
 */
package com.eltavo.app.utils

import android.widget.ImageView
import android.widget.TextView

import com.eltavo.app.databinding.RowPencilBannerBinding

class ViewHolderPencilBanner(binding: RowPencilBannerBinding) : BaseBannerViewHolder(binding.root) {
    val icon: ImageView = binding.icon

    val message: TextView = binding.message

    val closeButton: ImageView = binding.closeButton
}
