/*
 * Row kinds for the account details list, each with numeric id.
 */
package com.eltavo.app.modules.account

enum class AccountDetailsRowType(val id: Int) {
    HeaderRow(0),
    SummaryCardRow(1),
    InfoCardRow(2),
}
