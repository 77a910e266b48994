/*
 * Holds a card row's label and icon along with the enclosing card view, leaving all binding to the
 * caller.
 */
package com.eltavo.app.adapters

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.eltavo.app.databinding.RowCardIconLabelBinding

class ViewHolderCardIconLabel(binding: RowCardIconLabelBinding) : RecyclerView.ViewHolder(binding.root) {
    val label: TextView = binding.label
    val icon: ImageView = binding.icon

    val card: MaterialCardView = binding.cardView
}
