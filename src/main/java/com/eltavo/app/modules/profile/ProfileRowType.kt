/*
 * Lists the kinds of profile row, each with a numeric id from 0 to 6.
 */
package com.eltavo.app.modules.profile

enum class ProfileRowType(val id: Int) {
    MessageBanner(0), ProfileHeader(1), HeaderRow(2),
    SettingsCard(3),  SecurityCard(4),  ResourcesCard(5), ContactCard(6);
}
