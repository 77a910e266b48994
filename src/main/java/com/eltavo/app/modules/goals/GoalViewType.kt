/*
 * Assigns each goal view type a fixed integer id.
 */
package com.eltavo.app.modules.goals

enum class GoalViewType(val id: Int) {
    GoalView(0),
    AddGoal(1),
    GoalFetchError(2)
}
