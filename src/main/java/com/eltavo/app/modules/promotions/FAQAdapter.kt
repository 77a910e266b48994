/*
 * Shows the rows the callbacks supply, using the list taken at construction. Each card's strings
 * come from getFAQCardStrings, and a tap reports the row to onSelectQuestion. New strings come
 * back through updateCard, which redraws only that card.
 */
package com.eltavo.app.modules.promotions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.databinding.RowExpandableFaqBinding

/**
 * One expandable card per FAQ row; the arrow points down while the answer shows.
 */
class FAQAdapter(private val callbacks: FAQCallbacks) : RecyclerView.Adapter<FAQAdapter.ViewHolderFAQCard>() {

    private var rows = callbacks.getRowsToShow()

    class ViewHolderFAQCard(binding: RowExpandableFaqBinding) : RecyclerView.ViewHolder(binding.root) {
        val title = binding.title
        val subtitle = binding.subtitle
        val icon = binding.icon
        val tapTarget = binding.tapTarget
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderFAQCard =
        ViewHolderFAQCard(RowExpandableFaqBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolderFAQCard, position: Int) {
        bind(holder, callbacks.getFAQCardStrings(position))
        holder.tapTarget.setOnClickListener {
            // The position is read at tap time, not at bind time, so a moved card reports its
            // current row. NO_POSITION, seen while a card is being removed, is ignored.
            holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { callbacks.onSelectQuestion(it) }
        }
    }

    override fun onBindViewHolder(holder: ViewHolderFAQCard, position: Int, payloads: MutableList<Any>) {
        @Suppress("UNCHECKED_CAST")
        val strings = payloads.lastOrNull() as? List<String>
        if (strings == null) onBindViewHolder(holder, position) else bind(holder, strings)
    }

    /** Redraws one card with the strings of its new state. */
    fun updateCard(row: Int, strings: List<String>) {
        notifyItemChanged(row, strings)
    }

    /**
     * Index 0 is the question and index 1 the answer. ["Q"] shows collapsed with the arrow at 0°,
     * while ["Q","A"] shows the answer and turns the arrow to 180°.
     */
    private fun bind(holder: ViewHolderFAQCard, strings: List<String>) {
        holder.title.text = strings.getOrNull(0)
        val answer = strings.getOrNull(1)
        holder.subtitle.text = answer
        holder.subtitle.visibility = if (answer == null) View.GONE else View.VISIBLE
        holder.icon.rotation = if (answer == null) 0f else 180f
    }
}
