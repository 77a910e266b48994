/*
 * Holds a card header's title and a progress indicator, which the two methods show and hide.
 */
package com.eltavo.app.adapters

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.eltavo.app.databinding.RowCardHeaderLabelLoadingBinding

class ViewHolderCardHeaderLabelLoading(binding: RowCardHeaderLabelLoadingBinding): BaseRecyclerViewHolder(binding.root) {
    val title: TextView = binding.title
    val progressIndicator: ProgressBar = binding.progressIndicator

    fun startSpinner() {
        progressIndicator.visibility = View.VISIBLE
    }

    fun stopSpinner() {
        // Setting the indicator to INVISIBLE rather than GONE keeps its space in the layout, so
        // the title does not shift when it hides.
        progressIndicator.visibility = View.INVISIBLE
    }
}
