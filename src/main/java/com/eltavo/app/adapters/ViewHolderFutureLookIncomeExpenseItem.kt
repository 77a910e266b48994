/*
 * Holds the title, amount, subtitle and accessory image views of an expected-activity item row, so
 * the adapter can fill them without looking them up again.
 */
package com.eltavo.app.adapters

import android.widget.ImageView
import android.widget.TextView
import com.eltavo.app.databinding.RowExpectedActivityItemBinding

class ViewHolderFutureLookIncomeExpenseItem(
    binding: RowExpectedActivityItemBinding
) :
    BaseRecyclerViewHolder(binding.root) {
    val title: TextView = binding.rowItemTitle
    val amount: TextView = binding.rowItemAmount
    val subTitle: TextView = binding.rowItemSubTitle
    val accessory: ImageView = binding.rowAccessory
}
