/*
 * Callback that passes a GoalType on to whichever class implements it.
 */
package com.eltavo.app.modules.goals.fragments

import com.eltavo.app.enums.GoalType

interface GoalTypeDescriptionCallback {

    fun setGoalType(goalType: GoalType)
}
