/*
 * Pairs a row type with an optional label that defaults to null.
 */
package com.eltavo.app.modules.settings

class SecuritySettingsRow (
    val rowType: SecuritySettingsRowType,
    val label: String? = null
) {
}
