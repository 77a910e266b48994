/*
 * Lists the setup pager pages keyed by id; fromInt returns null for an id with no entry, such as
 * 2.
 */
package com.eltavo.app.modules.goals.fragments

enum class FirstGoalSetupPageType(val id: Int) {
    SelectSavingsGoalPage(0),
    AchievementsPage(1);

    companion object {
        private val map = entries.associateBy(FirstGoalSetupPageType::id)
        fun fromInt(pageId: Int) = map[pageId]
    }
}
