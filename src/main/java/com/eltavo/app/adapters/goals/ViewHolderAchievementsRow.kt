/*
 * Builds a horizontal inner list whose adapter starts with every AchievementType and captions
 * turned off. update() passes the goal's achievements on to that adapter. Taps reach the dashboard
 * only when a callback was given.
 */
package com.eltavo.app.adapters.goals

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.databinding.RowAchievementsBinding
import com.eltavo.app.enums.AchievementType
import com.eltavo.app.models.Achievement
import com.eltavo.app.modules.goals.fragments.GoalDashboardCallbacks

/**
 * The goal's achievement badges in a row, without captions; a badge opens its achievement.
 */
class ViewHolderAchievementsRow(binding: RowAchievementsBinding, callback: GoalDashboardCallbacks?) :
    RecyclerView.ViewHolder(binding.root) {

    private val adapter = AchievementsRowAdapter(
        binding.recyclerView.context,
        ArrayList(AchievementType.entries),
        false,
        callback?.let {
            // Wraps the dashboard callback so a badge tap becomes onClickAchievement; with a null
            // callback no listener is passed at all.
            object : GoalAchievementsRowAdapterCallback {
                override fun achievementSelected(achievementType: AchievementType) {
                    it.onClickAchievement(achievementType)
                }
            }
        }
    )

    init {
        binding.label.text = binding.root.context.getString(R.string.achievements_title)
        binding.recyclerView.layoutManager =
            LinearLayoutManager(binding.recyclerView.context, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter
    }

    /**
     * A null list is passed on unchanged; the row adapter decides what it then shows.
     */
    fun update(achievements: List<Achievement>?) {
        adapter.update(achievements)
    }
}
