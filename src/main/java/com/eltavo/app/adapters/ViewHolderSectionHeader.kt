/*
 * Caches the label of a plain section header row for the adapter to set.
 */
package com.eltavo.app.adapters

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.databinding.RowHeaderBinding

class ViewHolderSectionHeader (binding: RowHeaderBinding)
    : RecyclerView.ViewHolder(binding.root) {

    val title: TextView = binding.label
}
