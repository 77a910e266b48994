/*
 * Row view types; each id is returned as a RecyclerView view type.
 */
package com.eltavo.app.modules.transfer

enum class PaymentActivityRowType(val id: Int) {
    Payment(0),
    Footer(1),
    Empty(2),
}
