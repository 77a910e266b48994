/*
 * Delete-list row kinds; each id doubles as the RecyclerView view type.
 */
package com.eltavo.app.modules.goals.fragments

enum class GoalDeleteRowType(val id: Int) {
    LabelRow(0),
    SelectAllRow(1),
    PaymentRow(2),
    DividerRow(3)
}
