/*
 * Row kinds for account detail cards, each with a numeric id.
 */
package com.eltavo.app.modules.account

enum class AccountDetailsCardRowType(val id: Int) {
    ItemRow(0),
    TooltipItemRow(1),
    NumberRow(2),
    LoadingRow(3);
}
