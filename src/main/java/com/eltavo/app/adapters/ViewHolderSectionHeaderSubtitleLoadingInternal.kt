/*
 * Caches the title, subtitle, progress bar and divider of a section header, so binding code can
 * switch between loading and loaded states.
 */
package com.eltavo.app.adapters

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.databinding.RowHeaderSubtitleLoadingInternalBinding

class ViewHolderSectionHeaderSubtitleLoadingInternal(binding: RowHeaderSubtitleLoadingInternalBinding)
    : RecyclerView.ViewHolder(binding.root) {

    val title: TextView = binding.title
    val subtitle: TextView = binding.subtitle
    val spinner: ProgressBar = binding.progressIndicator
    /**
     * The divider comes from an included layout, so its root view is taken, not a child.
     */
    val divider: View = binding.divider.root
}
