/*
 * One delete-list row; label or payment is set according to its type.
 */
package com.eltavo.app.modules.goals.fragments

import com.eltavo.app.models.Payment

class GoalDeleteRow(
    val rowType: GoalDeleteRowType,
    val label: String? = null,
    val payment: Payment? = null
)
