/*
 * Binds a disclaimer row to the row layout's title text view, exposed as label.
 */
package com.eltavo.app.adapters

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.databinding.RowMessageItemBinding

class ViewHolderDisclaimer(binding: RowMessageItemBinding) : RecyclerView.ViewHolder(binding.root) {
    val label: TextView = binding.rowTitle
}
