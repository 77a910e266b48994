/*
 * Holds the title and description text views of a menu row that shows a subtitle.
 */
package com.eltavo.app.adapters

import android.widget.TextView

import com.eltavo.app.databinding.RowMenuItemDescriptionBinding

class ViewHolderWithDescription (binding: RowMenuItemDescriptionBinding
)  : BaseRecyclerViewHolder(binding.root) {

    val title : TextView = binding.rowMenuItemDescriptionTitle
    val subtitle : TextView = binding.rowMenuItemDescriptionDesc

}
