/*
 * Holds a card row's label, icon and subtitle along with the enclosing card view, and exposes each
 * one so the caller can bind it. The holder sets nothing itself.
 */
package com.eltavo.app.adapters

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.eltavo.app.databinding.RowCardIconLabelSubtitleBinding

class ViewHolderCardIconLabelSubtitle(binding: RowCardIconLabelSubtitleBinding): RecyclerView.ViewHolder(binding.root) {
    val label: TextView = binding.label
    val icon: ImageView = binding.icon
    val subtitle: TextView = binding.subtitle
    val card: MaterialCardView = binding.cardView
}
