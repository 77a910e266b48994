/*
 * Lists the top-level row kinds on the alert screen, each with a fixed integer id from 0 to 6.
 */
package com.eltavo.app.modules.notificationpreferences.fragments

enum class NotificationsAlertRowType(val id: Int) {
    HeaderRow(0),
    DescriptionCardRow(1),
    OptionsCardRow(2),
    AlertsCardRow(3),
    DescriptionRow(4),
    AddUpdateButton(5),
    DeleteButton(6)
}
