/*
 * Holds the views of a note card row and recolors the card by severity. The fill, the border and
 * the link text all come from color resources carried by the given MessageSeverityLevel.
 */
package com.eltavo.app.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.card.MaterialCardView
import com.eltavo.app.databinding.RowCardNoteBinding
import com.eltavo.app.enums.MessageSeverityLevel

class ViewHolderCardNote(binding: RowCardNoteBinding) : BaseRecyclerViewHolder(binding.root) {

    val cardView: MaterialCardView = binding.card
    val iconLeft: ImageView = binding.iconLeft
    val message: TextView = binding.rowMessage
    val link: TextView = binding.link
    val iconRight: ImageView = binding.iconRight
    val divider: View = binding.dividerLine.root

    fun setCardColor(context: Context, severityLevel: MessageSeverityLevel) {
        // A single empty state set matches every view state, so the fill stays the same whether
        // the card is pressed or idle.
        val states = arrayOf(IntArray(0))
        val colors = intArrayOf(ContextCompat.getColor(context, severityLevel.fillColor))
        val list = ColorStateList(states, colors)
        cardView.backgroundTintList = list

        val strokeStates = arrayOf(IntArray(0))
        val strokeColors = intArrayOf(ContextCompat.getColor(context, severityLevel.strokeColor))
        val strokeList = ColorStateList(strokeStates, strokeColors)
        cardView.setStrokeColor(strokeList)

        // The link reuses the stroke color, so it matches the card border rather than the fill.
        link.setTextColor(ContextCompat.getColor(context, severityLevel.strokeColor))
    }
}
