/*
 * Holds the single image view of a banner row for its caller to fill.
 */
package com.eltavo.app.adapters

import android.widget.ImageView
import com.eltavo.app.databinding.RowBannerImageBinding

class ViewHolderBannerImage(binding: RowBannerImageBinding): BaseRecyclerViewHolder(binding.root) {
    val image: ImageView = binding.image
}
