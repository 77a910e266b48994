/*
 * Hosts a vertical inner list driven by a GoalDashboardCardAdapter. Rows come from the callback at
 * creation and are replaced through update().
 */
package com.eltavo.app.adapters.goals

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.databinding.RowTransferCardBinding
import com.eltavo.app.modules.goals.fragments.GoalDashboardCallbacks
import com.eltavo.app.modules.goals.fragments.GoalDashboardCardRow

/**
 * The dashboard's card of one-time and recurring transfers toward the goal.
 */
class ViewHolderTransferCard(binding: RowTransferCardBinding, callback: GoalDashboardCallbacks?) :
    RecyclerView.ViewHolder(binding.root) {

    private val adapter = GoalDashboardCardAdapter(binding.recyclerView.context, callback)

    init {
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        binding.recyclerView.adapter = adapter
        // The adapter is attached before the first rows are pushed. With no callback, rows arrive
        // only through update().
        callback?.let { update(it.getTransferCardRows()) }
    }

    fun update(rows: List<GoalDashboardCardRow>) {
        adapter.update(rows)
    }
}
