/*
 * Hidden accounts row kinds; each id serves as the RecyclerView view type.
 */
package com.eltavo.app.modules.account

enum class HiddenAccountsRowType(val id: Int) {
    HiddenAccountsEmpty(0),
    HiddenAccountsItem(1),
}
