/*
 * Lists the row kinds; each id serves as a RecyclerView view type, so the ids must stay distinct.
 */
package com.eltavo.app.adapters

enum class PaymentActivityBannerToggleRowType(val id: Int) {
    MessageBanner(0),
    ToggleRow(1),
    SpacerRow(2),
    DividerRow(3)
}
