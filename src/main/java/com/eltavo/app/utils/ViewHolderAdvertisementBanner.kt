/*
 * Holds the image, close button and progress bar of an advertisement banner row, taken once from
 * its view binding.
 */
package com.eltavo.app.utils

import android.widget.ImageView
import android.widget.ProgressBar

import com.eltavo.app.databinding.RowAdvertisementBannerBinding

class ViewHolderAdvertisementBanner(binding: RowAdvertisementBannerBinding) : BaseBannerViewHolder(binding.root) {
    val image: ImageView = binding.image

    val closeButton: ImageView = binding.closeButton

    val progressIndicator: ProgressBar = binding.progressIndicator
}
