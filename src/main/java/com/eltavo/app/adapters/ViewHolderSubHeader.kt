/*
 * Holds the title view of a sub-header row for an adapter to fill.
 */
package com.eltavo.app.adapters

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.databinding.RowSubHeaderBinding

class ViewHolderSubHeader (
    binding: RowSubHeaderBinding
) : RecyclerView.ViewHolder(binding.root){
    val title : TextView = binding.label
}
