/*
 * Row that embeds a horizontal list of actions: construction wires an ActionsAdapter and a peeking
 * layout manager into the nested RecyclerView, then loads the current actions.
 */
package com.eltavo.app.adapters

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.R
import com.eltavo.app.custom.PeekingLinearLayoutManager
import com.eltavo.app.databinding.RowActionsBinding
import com.eltavo.app.managers.DataManager

class ViewHolderToDoItem(binding: RowActionsBinding, context: Context, adapterCallbacks: ActionsAdapterCallbacks)
    : BaseRecyclerViewHolder(binding.root){

    private var actionsAdapter: ActionsAdapter
    val recyclerView : RecyclerView = binding.rowInsightsActionsRecyclerView

    init {

       actionsAdapter = ActionsAdapter(context, adapterCallbacks)

        recyclerView.apply {
            layoutManager = PeekingLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = actionsAdapter
            scrollBarFadeDuration = context.resources.getInteger(R.integer.scrollBarFadeDuration)
        }

        // Fills the nested list at once, so a new row already shows the current actions.
        update()
    }

    fun update(){
        // Reads the actions value when called, so call again to refresh; a null value is sent as
        // an empty list.
        actionsAdapter.update(DataManager.instance.actions.value ?: listOf())
    }
}
