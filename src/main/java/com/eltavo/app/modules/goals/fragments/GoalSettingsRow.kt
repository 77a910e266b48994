/*
 * Carries one row of goal settings data. rowType picks the kind of row, and each other field is
 * null unless it is passed in.
 */
package com.eltavo.app.modules.goals.fragments

import com.eltavo.app.enums.GoalType

class GoalSettingsRow(val rowType: GoalSettingsRowType,
                      val goalType: GoalType? = null,
                      val accountId: String? = null,
                      val amount: Double? = null,
                      val description: String? = null,
                      val accountBalance: Double? = null)
