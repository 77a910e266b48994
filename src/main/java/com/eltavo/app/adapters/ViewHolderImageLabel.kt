/*
 * Caches the image and title views of one row for an adapter to fill on each bind.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowImageLabelBinding

class ViewHolderImageLabel(binding: RowImageLabelBinding): BaseRecyclerViewHolder(binding.root) {
    val image = binding.image
    val title = binding.title
}
