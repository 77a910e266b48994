/*
 * A list-item view holder that hosts a nested vertical list of transaction card rows. It builds
 * one TransactionsCardAdapter from the account, the goal flag and the callbacks, and forwards
 * loading state and row updates to it. When callbacks are present, it fills the adapter at
 * construction with their rows, updated-at text and error.
 */
package com.eltavo.app.modules.transactions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.adapters.BaseRecyclerViewHolder
import com.eltavo.app.adapters.TransactionsCardAdapter
import com.eltavo.app.databinding.RowTransactionsCardBinding
import com.eltavo.app.models.Account
import java.util.ArrayList

class ViewHolderTransactionsCard(binding: RowTransactionsCardBinding, account: Account?, isFromGoal: Boolean, adapterCallbacks: TransactionsCardAdapterCallbacks?): BaseRecyclerViewHolder(binding.root) {
    private val recyclerView: RecyclerView = binding.recyclerView
    /**
     * The adapter is created once per holder; update and setTransactionsLoading reuse it and never
     * replace it.
     */
    private var transactionsCardAdapter = TransactionsCardAdapter(binding.recyclerView.context, account, isFromGoal, adapterCallbacks)

    init {
        recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        recyclerView.adapter = transactionsCardAdapter

        // With null callbacks no initial data is pushed, and the nested list shows only what later
        // update calls supply.
        adapterCallbacks?.let{
            update(newTransactionCardRows = it.getTransactionsCardRows(), newTransactionsUpdatedAt = it.getTransactionsUpdatedAt(), newTransactionsError = it.getTransactionsError())
        }
    }

    fun setTransactionsLoading(isLoading: Boolean) {
        transactionsCardAdapter.setTransactionsLoading(isLoading)
    }

    fun update(newTransactionCardRows: ArrayList<TransactionsCardRow>, newTransactionsUpdatedAt: String?, newTransactionsError: String?) {
        transactionsCardAdapter.update(newTransactionCardRows, newTransactionsUpdatedAt, newTransactionsError)
    }
}
