/*
 * Caches the close button, title, message, icon and tap area of a shortcut banner row, so the
 * adapter can fill and wire them.
 */
package com.eltavo.app.adapters

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.eltavo.app.databinding.RowShortcutBannerBinding

class ViewHolderShortcutBanner(binding: RowShortcutBannerBinding)
    : BaseRecyclerViewHolder(binding.root) {

    val closeButton: ImageView = binding.closeButton
    val title: TextView = binding.title
    val message: TextView = binding.message
    /**
     * The whole relative layout is exposed as the tap target, so clicks anywhere in the banner can
     * be handled.
     */
    val tapTarget: RelativeLayout = binding.relativeLayout
    val icon: ImageView = binding.icon
}
