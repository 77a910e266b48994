/*
 * Lists the kinds of row on the alert card, each with a fixed integer id from 0 to 7.
 */
package com.eltavo.app.modules.notificationpreferences.fragments

enum class NotificationsAlertCardRowType(val id: Int) {
    AlertDescriptionRow(0),
    AccountSpinnerRow(1),
    FrequencySpinnerRow(2),
    TransactionTypeSpinnerRow(3),
    SelectDateRow(4),
    SelectDaysRow(5),
    EditAmountRow(6),
    ToggleItemRow(7)
}
