package com.eltavo.app.adapters

import android.view.View
import android.widget.TextView
import com.eltavo.app.databinding.RowAccountsItemBinding

class ViewHolderAccountsItem(binding: RowAccountsItemBinding): BaseRecyclerViewHolder(binding.root) {
    val title: TextView = binding.rowAccountsItemTitle
    val amount: TextView = binding.rowAccountsItemAmount
    val subtitle: TextView = binding.rowAccountsItemSubTitle
    val brandStrip: View = binding.brandStrip
    /**
     * The divider comes from an included layout, so its root view is held for showing or hiding.
     */
    val divider: View = binding.dividerLine.root
}
