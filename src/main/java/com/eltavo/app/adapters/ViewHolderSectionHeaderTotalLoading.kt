/*
 * Caches a section header's title, total, total label, progress bar and divider, so binding code
 * can swap the total for a spinner while it loads.
 */
package com.eltavo.app.adapters

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.databinding.RowHeaderTotalLoadingBinding

class ViewHolderSectionHeaderTotalLoading(binding: RowHeaderTotalLoadingBinding)
        : RecyclerView.ViewHolder(binding.root) {

    val title: TextView = binding.rowHeaderTitle
    val total: TextView = binding.rowHeaderAmount
    val totalLabel: TextView = binding.rowHeaderAmountLabel
    val spinner: ProgressBar = binding.progressIndicator
    /**
     * The root of the included divider layout is used as the divider view.
     */
    val divider: View = binding.divider.root
}
