/*
 * Kinds of rows inside a summary card, each carrying a stable integer id.
 */
package com.eltavo.app.modules.notificationpreferences.fragments

enum class NotificationsSummaryCardRowType(val id: Int) {
    EditItemRow(id = 0),
    ContactPreferenceToggleItemRow(id = 1),
    EmailMarketingToggleItemRow(id = 2),
    AlertItemRow(id = 3),
    ActionRow(id = 4);
}
