/*
 * RecyclerView holder for a simple info row. It keeps the label and content text views, taken once
 * from the row's binding.
 */
package com.eltavo.app.modules.transfer

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.databinding.RowSimpleInfoBinding

class ViewHolder(binding: RowSimpleInfoBinding) : RecyclerView.ViewHolder(binding.root) {
    val labelView: TextView
    val contentView: TextView

    init {
        labelView = binding.textviewLabel
        contentView = binding.textviewContent
    }
}
