/*
 * Caches one row's icon and label views from its binding, so an adapter can fill them.
 */
package com.eltavo.app.adapters

import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.databinding.RowIconLinkBinding

class ViewHolderIconLink(binding: RowIconLinkBinding) : RecyclerView.ViewHolder(binding.root) {
    val icon = binding.icon
    val label = binding.label
}
