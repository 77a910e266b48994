/*
 * Lets DiffUtil compare the adapter's current top-level rows with a new row list, matching rows by
 * enum equality. The old list is read live from adapter.adapterRows, so the diff must run before
 * the adapter's rows are replaced.
 */
package com.eltavo.app.modules.settings

import androidx.recyclerview.widget.DiffUtil

class MFASettingsAdapterDiffCallback (private val adapter: MFASettingsActivity.MFASettingsAdapter, private val newAdapterRows: List<MFASettingsRowType>): DiffUtil.Callback() {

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
        // Both enum values are cards, so this is always false. For example, old [MFAMethodsCard]
        // against new [MFAMethodsCard, AdvancedSettingsCard] gives a changed first row and an
        // inserted second one.
        val id = newAdapterRows[newItemPosition].id

        // Card rows are never reported as unchanged
        return id != MFASettingsRowType.MFAMethodsCard.id && id != MFASettingsRowType.AdvancedSettingsCard.id
    }
}
