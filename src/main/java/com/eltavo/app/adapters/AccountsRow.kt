/*
 * One list row: its type, an index defaulting to 0, and a divider flag.
 */
package com.eltavo.app.adapters

class AccountsRow(val rowType: AccountsRowType, val index: Int = 0, val hideDivider: Boolean = false) {

}
