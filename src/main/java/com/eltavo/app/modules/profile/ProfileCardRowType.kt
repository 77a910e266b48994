/*
 * Lists the profile card rows, each with a fixed numeric id from 0 to 8.
 */
package com.eltavo.app.modules.profile

enum class ProfileCardRowType(val id: Int) {
    ProfileRow(0),
    AlertsNotificationsRow(1),
    AppAppearanceRow(2),
    ShortcutsRow(3),
    LoginSecurityRow(4),
    StatementsTaxFormsRow(5),
    MessagesRow(6),
    ContactUsRow(7),
    FeedbackRow(8)
}
