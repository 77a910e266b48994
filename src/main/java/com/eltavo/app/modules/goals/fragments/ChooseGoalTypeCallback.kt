/*
 * Reports the goal type picked in ChooseGoalTypeFragment to its host.
 */
package com.eltavo.app.modules.goals.fragments

import com.eltavo.app.enums.GoalType

interface ChooseGoalTypeCallback {
    fun onSelectedGoalType(goalType: GoalType)
}
