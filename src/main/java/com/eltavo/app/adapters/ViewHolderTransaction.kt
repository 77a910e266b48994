/*
 * Holds the four text views of a processed-transaction row (vendor, title exposed as description,
 * amount and balance) for an adapter to fill per item.
 */
package com.eltavo.app.adapters

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.databinding.RowProcessedTransactionItemBinding

class ViewHolderTransaction (
    binding: RowProcessedTransactionItemBinding
) : RecyclerView.ViewHolder(binding.root){

    val vendor : TextView = binding.rowTransactionVendor
    val description : TextView = binding.rowTransactionTitle
    val amount : TextView = binding.rowTransactionAmount
    val balance : TextView = binding.rowTransactionBalance
}
