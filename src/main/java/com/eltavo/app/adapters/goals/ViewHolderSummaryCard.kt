/*
 * Hosts a vertical inner list driven by a GoalDashboardCardAdapter. Rows are taken from the
 * callback at creation and can later be replaced through update(); achievements are refreshed on
 * their own through updateAchievements().
 */
package com.eltavo.app.adapters.goals

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.databinding.RowCardRecyclerBinding
import com.eltavo.app.modules.goals.fragments.GoalDashboardCallbacks
import com.eltavo.app.modules.goals.fragments.GoalDashboardCardRow

/**
 * The dashboard's summary card: header, progress, description and achievements of the goal.
 */
class ViewHolderSummaryCard(binding: RowCardRecyclerBinding, callback: GoalDashboardCallbacks?) :
    RecyclerView.ViewHolder(binding.root) {

    private val adapter = GoalDashboardCardAdapter(binding.recyclerView.context, callback)

    init {
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        binding.recyclerView.adapter = adapter
        // Layout manager and adapter are set before the first rows are pushed. With no callback,
        // rows arrive only through update().
        callback?.let { update(it.getSummaryCardRows()) }
    }

    fun update(rows: List<GoalDashboardCardRow>) {
        adapter.update(rows)
    }

    fun updateAchievements() {
        adapter.updateAchievements()
    }
}
