/*
 * Row kinds for the MFA settings list; rowType is each kind's view type.
 */
package com.eltavo.app.modules.settings

enum class EnhanceMFASettingsRowType(val rowType: Int) {
    Summary(0),
    Loading(1),
    Updating(2),
    SwitchRow(3)
}
