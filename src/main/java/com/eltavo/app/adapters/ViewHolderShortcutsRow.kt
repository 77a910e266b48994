/*
 * Hosts a horizontal list of shortcut cards inside one outer row. The holder builds its own nested
 * adapter at creation and afterwards only forwards list updates to it.
 */
package com.eltavo.app.adapters

import android.content.Context
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.databinding.RowShortcutCardBinding
import com.eltavo.app.models.Shortcut

import java.util.ArrayList

class ViewHolderShortcutsRow(
    binding: RowShortcutCardBinding,
    context: Context,
    shortcuts: ArrayList<Shortcut>,
    adapterCallbacks: ShortcutsAdapterCallbacks
) : BaseRecyclerViewHolder(binding.root) {

    val recyclerView: RecyclerView = binding.recyclerView
    val editButton: ImageView = binding.editButton

    /**
     * The holder owns this adapter for its whole life, so the nested list is set up once and never
     * rebuilt on bind.
     */
    private var shortcutsAdapter: ShortcutCardAdapter

    init {
        shortcutsAdapter = ShortcutCardAdapter(shortcuts, context, adapterCallbacks)
        // The list is horizontal and not reversed, so cards run left to right.
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = shortcutsAdapter

        // The constructor's list is also pushed through the adapter's update path before the row
        // is first shown.
        update(shortcuts)
    }

    /**
     * The outer holder keeps no copy of the list, so the nested adapter alone holds the shortcuts
     * that are shown.
     */
    fun update(newShortcuts: ArrayList<Shortcut>) {
        shortcutsAdapter.update(newShortcuts)
    }
}
