/*
 * Diffs the alert screen's top-level rows against a new list for DiffUtil, matching rows by row
 * type. The three card rows always report unchanged contents. The add/update button rebinds when
 * its title changes or when the adapter's stored validity differs from the fragment's. All other
 * rows compare titles.
 */
package com.eltavo.app.modules.notificationpreferences.fragments

import androidx.recyclerview.widget.DiffUtil

class NotificationsAlertDiffCallback(
    private val adapter: NotificationsAlertFragment.NotificationsAlertAdapter,
    private val newAdapterRows: List<NotificationsAlertRow>,
    private val fragment: NotificationsAlertFragment)
    : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return adapter.adapterRows.size
    }

    override fun getNewListSize(): Int {
        return newAdapterRows.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldRow = adapter.adapterRows[oldItemPosition] as NotificationsAlertRow
        val newRow = newAdapterRows[newItemPosition]

        return oldRow.rowType == newRow.rowType
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldRow = adapter.adapterRows[oldItemPosition] as NotificationsAlertRow
        val newRow = newAdapterRows[newItemPosition]
        val newRowType = newRow.rowType

        return when (newRowType) {
            NotificationsAlertRowType.DescriptionCardRow,
            NotificationsAlertRowType.OptionsCardRow,
            NotificationsAlertRowType.AlertsCardRow -> {
                // Returning true means DiffUtil never issues a change for these rows, whatever
                // their content.
                true
            }
            NotificationsAlertRowType.AddUpdateButton -> {
                // Example: adapter.isValid false with fragment.isValidAlert true gives false, so
                // the button row is rebound.
                val isAddUpdateButtonEnabled =
                    adapter.isValid == fragment.isValidAlert && oldRow.title == newRow.title
                isAddUpdateButtonEnabled
            }
            else -> {
                oldRow.title == newRow.title
            }
        }
    }
}
