/*
 * One top-level summary row: its kind, a title and an optional loading flag.
 */
package com.eltavo.app.modules.notificationpreferences.fragments

class NotificationsSummaryRow(
    val rowType: NotificationsSummaryRowType,
    val title: String = "",
    val isLoading: Boolean? = null
) {

}
