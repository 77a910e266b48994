/*
 * Lists the row kinds of a setup page; each id doubles as the RecyclerView view type.
 */
package com.eltavo.app.modules.goals.fragments

enum class FirstGoalSetupPageRowType(val id: Int) {
    ImageLabelRow(0),
    DescriptionRow(1),
}
