/*
 * Kinds of security settings rows, with ids 0 to 4 in declaration order.
 */
package com.eltavo.app.modules.settings

enum class SecuritySettingsRowType(val id: Int) {
    PrivacyAndFraudCard(0),
    LoginSettingsCard(1),
    MyDevicesCard(2),
    DataSharingCard(3),
    HeaderRow(4),
}
