/*
 * Compares the card adapter's current rows with a new row list so DiffUtil can work out the
 * smallest set of row updates. Old rows come from adapter.adapterRows and the old alert from
 * adapter.alert. The new rows and the new alert are passed in. Rows match by row type only. For
 * contents, each spinner, date, days or amount row compares the alert field it edits plus its
 * title, and all other rows compare every displayed field.
 */
package com.eltavo.app.modules.notificationpreferences.fragments

import androidx.recyclerview.widget.DiffUtil

import com.eltavo.app.models.NotificationAlert

class NotificationsAlertCardDiffCallback(
    private val adapter: NotificationsAlertFragment.NotificationsAlertCardAdapter,
    private val newAdapterRows: List<NotificationsAlertCardRow>,
    private val newAlert: NotificationAlert?,
    ) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return adapter.adapterRows.size
    }

    override fun getNewListSize(): Int {
        return newAdapterRows.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // The unchecked as-cast throws if adapterRows holds anything other than
        // NotificationsAlertCardRow.
        val oldRow = adapter.adapterRows[oldItemPosition] as NotificationsAlertCardRow
        val newRow = newAdapterRows[newItemPosition]

        // Identity is the row type alone: two ToggleItemRow entries at those positions count as
        // the same item, so any difference between them is caught only by areContentsTheSame.
        return oldRow.rowType == newRow.rowType
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldRow = adapter.adapterRows[oldItemPosition] as NotificationsAlertCardRow
        val newRow = newAdapterRows[newItemPosition]
        val newRowType = newRow.rowType

        return when (newRowType) {
            NotificationsAlertCardRowType.AccountSpinnerRow -> {
                // Comparing adapter.alert with newAlert lets a changed account rebind the row even
                // when its title and subtitle stay the same; when both alerts are null the ids
                // compare equal.
                adapter.alert?.accountId == newAlert?.accountId
                        && oldRow.title == newRow.title
                        && oldRow.subtitle == newRow.subtitle
            }
            NotificationsAlertCardRowType.FrequencySpinnerRow -> {
                adapter.alert?.schedule == newAlert?.schedule
                        && oldRow.title == newRow.title
            }
            NotificationsAlertCardRowType.TransactionTypeSpinnerRow -> {
                adapter.alert?.transactionType == newAlert?.transactionType
                        && oldRow.title == newRow.title
            }
            NotificationsAlertCardRowType.SelectDateRow -> {
                adapter.alert?.nextDate == newAlert?.nextDate
                        && oldRow.title == newRow.title
            }
            NotificationsAlertCardRowType.SelectDaysRow -> {
                // SelectDaysRow and EditAmountRow both read triggerValue, so a new amount (for
                // example 50.0 replacing 20.0) rebinds whichever of these rows is shown.
                adapter.alert?.triggerValue == newAlert?.triggerValue
                        && oldRow.title == newRow.title
            }
            NotificationsAlertCardRowType.EditAmountRow -> {
                adapter.alert?.triggerValue == newAlert?.triggerValue
                        && oldRow.title == newRow.title
            }
            else -> {
                (oldRow.title == newRow.title
                        && oldRow.subtitle == newRow.subtitle
                        && oldRow.toggled == newRow.toggled
                        && oldRow.mode == newRow.mode
                        && oldRow.amount == newRow.amount)
            }
        }


    }
}
