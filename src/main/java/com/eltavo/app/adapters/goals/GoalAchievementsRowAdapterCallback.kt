package com.eltavo.app.adapters.goals

import com.eltavo.app.enums.AchievementType

/**
 * Callbacks for recyclerview items
 */
interface GoalAchievementsRowAdapterCallback {
    /**
     * Callback for achievement selection
     *
     * @param achievementType [AchievementType] - Achievement type configuration
     */
    fun achievementSelected(achievementType: AchievementType)
}
