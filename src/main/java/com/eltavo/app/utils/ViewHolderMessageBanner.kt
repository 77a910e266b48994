/*
 * Holds the container, icon, title, message and close button of a message banner row, taken once
 * from its view binding for an adapter to fill.
 */
package com.eltavo.app.utils

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.eltavo.app.databinding.RowMessageBannerBinding

class ViewHolderMessageBanner(binding: RowMessageBannerBinding) : BaseBannerViewHolder(binding.root) {
    val relativeLayout: RelativeLayout = binding.relativeLayout

    val icon: ImageView = binding.icon

    val message: TextView = binding.message

    val closeButton: ImageView = binding.closeButton

    val title: TextView = binding.title
}
