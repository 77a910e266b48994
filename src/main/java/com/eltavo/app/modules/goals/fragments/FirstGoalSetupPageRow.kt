/*
 * Holds one list row of a setup page; fields its row type does not use stay null.
 */
package com.eltavo.app.modules.goals.fragments

class FirstGoalSetupPageRow(
    // list section
    val rowType: FirstGoalSetupPageRowType,
    // list item
    val imageRes: Int? = null,
    val title: String? = null,
    val subtitle: String? = null
)
