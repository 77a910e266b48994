/*
 * Lets a host receive the payments picked for removal along with the goal.
 */
package com.eltavo.app.modules.goals.fragments

import com.eltavo.app.models.Payment

interface GoalDeleteCallbacks {
    fun deleteGoalAndPayments(paymentsToRemove: List<Payment>)
}
