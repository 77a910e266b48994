/*
 * Hosts a nested vertical goals list inside one row. The constructor builds a GoalsCardAdapter
 * with the given callbacks, attaches it with a LinearLayoutManager and fills it once. update
 * fetches getGoalsRows() from the callbacks again and passes them to the adapter, so callers must
 * call update again when goals change.
 */
package com.eltavo.app.adapters

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.adapters.goals.GoalsCardAdapter
import com.eltavo.app.databinding.RowCardRecyclerBinding
import com.eltavo.app.extensions.disableChangeAnimations
import com.eltavo.app.modules.goals.GoalsCardAdapterCallbacks

class ViewHolderGoalsCard(
    binding: RowCardRecyclerBinding,
    val goalsCardAdapterCallbacks: GoalsCardAdapterCallbacks
) : BaseRecyclerViewHolder(binding.root) {

    private var goalsCardAdapter: GoalsCardAdapter

    private val recyclerView: RecyclerView = binding.recyclerView

    init {
        goalsCardAdapter = GoalsCardAdapter(binding.recyclerView.context, goalsCardAdapterCallbacks)

        recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        recyclerView.disableChangeAnimations()
        recyclerView.adapter = goalsCardAdapter
        recyclerView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

        // Runs after goalsCardAdapter is assigned, which update needs.
        update()
    }

    fun update() {
        goalsCardAdapter.update(goalsCardAdapterCallbacks.getGoalsRows())
    }
}
