/*
 * Wraps an editable dropdown row with a label, tooltip icon and progress bar. The selection
 * listener and dropdown position are set once, when the holder is created.
 */
package com.eltavo.app.adapters

import android.widget.AdapterView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.databinding.RowEditSpinnerBinding

class ViewHolderSpinner (binding: RowEditSpinnerBinding,
                         itemSelectedListener: AdapterView.OnItemSelectedListener)
    : RecyclerView.ViewHolder(binding.root) {

    val tooltip: ImageFilterView = binding.tooltip
    val spinner: AppCompatSpinner = binding.spinner
    val label: TextView = binding.label as TextView
    val progressSpinner: ProgressBar = binding.progress

    init {
        // The listener is set at creation, so binding does not need to reassign it. Any selection,
        // including one made in code, is reported to it.
        spinner.onItemSelectedListener = itemSelectedListener
        // An offset of zero opens the dropdown with no extra vertical shift from its default
        // position.
        spinner.dropDownVerticalOffset = 0
    }
}
