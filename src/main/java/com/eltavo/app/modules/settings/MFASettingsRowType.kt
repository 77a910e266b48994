/*
 * The two top-level card rows, with distinct ids 0 and 1.
 */
package com.eltavo.app.modules.settings

enum class MFASettingsRowType(val id: Int) {
    MFAMethodsCard(0),
    AdvancedSettingsCard(1)
}
