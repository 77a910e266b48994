/*
 * Holds direct references to a profile address row's title, subtitle and accessory image, read
 * once from the view binding so binding code needs no lookups.
 */
package com.eltavo.app.adapters

import android.widget.ImageView
import android.widget.TextView

import com.eltavo.app.databinding.RowProfileAddressViewItemBinding

class ProfileAddressViewHolder(binding: RowProfileAddressViewItemBinding) : BaseRecyclerViewHolder(binding.root) {
    val row_title: TextView = binding.rowTitle
    val row_subtitle: TextView = binding.rowSubtitle
    val row_accessory: ImageView = binding.rowAccessory
}
