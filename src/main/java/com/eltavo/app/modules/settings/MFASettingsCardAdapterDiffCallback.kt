/*
 * Lets DiffUtil compare a card adapter's current rows with a new list. Rows match by enum equality
 * and matched rows never count as changed, so only inserts, removals and moves are reported. The
 * old list is read live from adapter.adapterRows, so diff before replacing it.
 */
package com.eltavo.app.modules.settings

import androidx.recyclerview.widget.DiffUtil

class MFASettingsCardAdapterDiffCallback (private val adapter: MFASettingsActivity.MFASettingsCardAdapter, private val newAdapterRows: List<MFASettingsCardRowType>): DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return adapter.adapterRows.size
    }

    override fun getNewListSize(): Int {
        return newAdapterRows.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return adapter.adapterRows[oldItemPosition] == newAdapterRows[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return true
    }
}
