/*
 * Shows shortcuts in a RecyclerView, one row per shortcut with its title and image, and passes row
 * taps to the callbacks object. The list is replaced through update, which diffs the old list
 * against the new one and dispatches the resulting notifications. Binding reads the current list
 * by position, so the list field and the dispatched changes must stay in step.
 */
package com.eltavo.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.databinding.RowShortcutItemBinding
import com.eltavo.app.models.Shortcut

class ShortcutCardAdapter(
    var shortcutsList: ArrayList<Shortcut>,
    val context: Context,
    val callbacks: ShortcutsAdapterCallbacks
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Built once from the given context and reused for every row inflation.
     */
    private var layoutInflater: LayoutInflater = LayoutInflater.from(context)

    fun update(newShortcutsList: ArrayList<Shortcut>) {
        // The diff runs synchronously here while shortcutsList still holds the old list, which the
        // callbacks read as the old side.
        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = shortcutsList.size
            override fun getNewListSize() = newShortcutsList.size

            // Every position pair counts as the same item, so differences show up through
            // areContentsTheSame, which compares only ids.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return true
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldShortcut = shortcutsList[oldItemPosition]
                val newShortcut = newShortcutsList[newItemPosition]
                return areShortcutContentsTheSame(oldShortcut, newShortcut)
            }
        })

        // Assigned before dispatching because the rebinding that the notifications trigger reads
        // shortcutsList. Example: old ids [1,2] and new ids [1,3,4] give a change at position 1
        // and one insertion.
        shortcutsList = newShortcutsList
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Shortcuts with matching ids count as unchanged even when their titles or images differ.
     */
    fun areShortcutContentsTheSame(oldShortcut: Shortcut, newShortcut: Shortcut) =
        oldShortcut.id == newShortcut.id

    override fun getItemCount(): Int = shortcutsList.size

    override fun getItemViewType(position: Int): Int = ShortcutsCardRowType.ShortcutRow.id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ShortcutsCardRowType.ShortcutRow.id) {
            ViewHolderShortcutItem(RowShortcutItemBinding.inflate(layoutInflater, parent, false))
        } else {
            ViewHolderFooter(RowMenuItemFooterBinding.inflate(layoutInflater, parent, false))
        }
    }

    /**
     * Only shortcut rows get bound; any other holder is left as inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderShortcutItem) {
            bindShortcutItem(holder, shortcutsList[position])
        }
    }

    private fun bindShortcutItem(holder: ViewHolderShortcutItem, shortcut: Shortcut) {
        holder.text.text = shortcut.getTitleDisplayable()
        // The image is drawn to the left of the title at its intrinsic size.
        val imageResource = shortcut.getImageResource(context)
        holder.text.setCompoundDrawablesWithIntrinsicBounds(
            imageResource,
            null,
            null,
            null
        )
        // The listener captures this shortcut, so it is set again on each bind as recycled rows
        // show other shortcuts.
        holder.itemView.setOnClickListener {
            callbacks.selectShortcut(shortcut)
        }
    }
}
