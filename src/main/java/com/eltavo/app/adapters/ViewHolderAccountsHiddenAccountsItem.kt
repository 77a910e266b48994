/*
 * Holds the title text and badge image of a row built from a badged-value layout, leaving the
 * binding to its caller.
 */
package com.eltavo.app.adapters

import android.widget.ImageView
import android.widget.TextView
import com.eltavo.app.databinding.RowLabelBadgedValueBinding

class ViewHolderAccountsHiddenAccountsItem(binding: RowLabelBadgedValueBinding): BaseRecyclerViewHolder(binding.root) {
    val title: TextView = binding.rowAccountsOtherTitle
    val badge: ImageView = binding.rowAccountsOtherBadge
}
