/*
 * Row model pairing a row kind with a title, blank by default.
 */
package com.eltavo.app.modules.account

class AccountDetailsRow(
    val rowType: AccountDetailsRowType,
    val title: String = ""
) {
}
