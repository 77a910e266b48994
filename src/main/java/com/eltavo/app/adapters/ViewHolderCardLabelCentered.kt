/*
 * Holds a card row's label and the enclosing card view, and exposes both so the caller can set the
 * text and work with the card.
 */
package com.eltavo.app.adapters

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.eltavo.app.databinding.RowCardLabelCenteredBinding

class ViewHolderCardLabelCentered(binding: RowCardLabelCenteredBinding):RecyclerView.ViewHolder(binding.root) {
    val label: TextView = binding.label
    val card: MaterialCardView = binding.cardView
}
