/*
 * One top-level row of the alert screen, made of its type and title text.
 */
package com.eltavo.app.modules.notificationpreferences.fragments

class NotificationsAlertRow(
    val rowType: NotificationsAlertRowType,
    val title: String
)
