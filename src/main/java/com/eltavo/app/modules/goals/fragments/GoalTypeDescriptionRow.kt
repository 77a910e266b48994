/*
 * One list item: its row type plus the optional tab or text it shows.
 */
package com.eltavo.app.modules.goals.fragments

class GoalTypeDescriptionRow(
    val rowType: GoalTypeDescriptionRowType,
    val selectedTab: GoalTypeDescriptionTab? = null,
    val description: String? = null
    )
