/*
 * Caches a section header's title and total amount text for the adapter to fill.
 */
package com.eltavo.app.adapters

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.databinding.RowHeaderTotalBinding

class ViewHolderSectionHeaderTotal(binding: RowHeaderTotalBinding)
        : RecyclerView.ViewHolder(binding.root) {

    val title: TextView = binding.rowHeaderTitle
    val total: TextView = binding.rowHeaderAmount
}
