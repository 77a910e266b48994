/*
 * One adapter row; which fields matter depends on rowType, and the rest keep their defaults.
 */
package com.eltavo.app.modules.goals

import com.eltavo.app.models.Account
import com.eltavo.app.models.Goal

class GoalsViewRow(
    val rowType: GoalsViewRowType,
    val goal: Goal? = null,
    val account: Account? = null,
    val goalsTotal: String = "",
    val hasScheduledPayments: Boolean? = null,
    val goalsCount: Int? = null,
    val isLoading: Boolean = false
)
