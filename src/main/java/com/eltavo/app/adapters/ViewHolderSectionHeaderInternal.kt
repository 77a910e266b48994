/*
 * Caches the title of a section header and its progress bar, so binding code can show or hide
 * loading state.
 */
package com.eltavo.app.adapters

import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.databinding.RowHeaderInternalBinding

class ViewHolderSectionHeaderInternal(binding: RowHeaderInternalBinding)
    : RecyclerView.ViewHolder(binding.root) {

    val title: TextView = binding.label
    val loadingIndicator: ProgressBar = binding.progressIndicator
}
