/*
 * Exposes an offer row's title, subtitle and image views, with the image typed as ImageView.
 */
package com.eltavo.app.adapters

import android.widget.ImageView

import com.eltavo.app.databinding.RowOffersBinding

class ViewHolderOffersItem(binding: RowOffersBinding) : BaseRecyclerViewHolder(binding.root) {
    val title = binding.rowTitle
    val subtitle = binding.rowSubTitle
    val image: ImageView = binding.rowImageView
}
