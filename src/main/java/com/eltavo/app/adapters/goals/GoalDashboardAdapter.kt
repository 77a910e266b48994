/*
 * Shows a goal dashboard as a RecyclerView with up to three card rows (summary, transactions,
 * transfer), and a footer holder for any other view type. update() diffs and stores the list of
 * row types, but card contents are not bound per position. Instead, onCreateViewHolder caches the
 * holder it creates for each card type, and the update* methods push data straight into those
 * cached holders. Those calls only take effect once the matching holder has been created; before
 * that they reach no holder and do nothing.
 */
package com.eltavo.app.adapters.goals

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.adapters.ViewHolderFooter
import com.eltavo.app.databinding.RowCardRecyclerBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.databinding.RowTransactionsCardBinding
import com.eltavo.app.databinding.RowTransferCardBinding
import com.eltavo.app.modules.goals.fragments.GoalDashboardCallbacks
import com.eltavo.app.modules.goals.fragments.GoalDashboardCardRow
import com.eltavo.app.modules.goals.fragments.GoalDashboardRowType
import com.eltavo.app.modules.transactions.TransactionsCardAdapterCallbacks
import com.eltavo.app.modules.transactions.TransactionsCardRow
import com.eltavo.app.modules.transactions.ViewHolderTransactionsCard

class GoalDashboardAdapter(val context: Context, private val callback: GoalDashboardCallbacks?,
                           private val transactionsCardAdapterCallbacks: TransactionsCardAdapterCallbacks?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var layoutInflater: LayoutInflater = LayoutInflater.from(context)

    private var adapterRows: List<GoalDashboardRowType> = listOf()
    /**
     * Null until onCreateViewHolder builds a summary holder, and only assigned there. If a second
     * summary holder is created, this field points to the newest one.
     */
    private var summaryCard: ViewHolderSummaryCard? = null
    private var transactionsCard: ViewHolderTransactionsCard? = null
    private var transferCard: ViewHolderTransferCard? = null
    private var title: String? = null

    fun update(newAdapterRows: List<GoalDashboardRowType>, title: String?) {
        // The diff is computed before adapterRows is replaced, because the callback reads
        // adapterRows as the old list. Assigning first would compare the new list with itself.
        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return adapterRows.size
            }

            override fun getNewListSize(): Int {
                return newAdapterRows.size
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Rows are compared by equality of their row type, so each type stands for one
                // card. For example, old [SummaryCard, TransferCard] and new [SummaryCard,
                // TransactionsCard, TransferCard] yield one insertion at position 1.
                return adapterRows[oldItemPosition] == newAdapterRows[newItemPosition]
            }

            // Card contents are refreshed through the update* methods
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Every row type returns true here, so the diff only ever produces inserts,
                // removes and moves, never change notifications.
                return when (newAdapterRows[newItemPosition]) {
                    GoalDashboardRowType.SummaryCard,
                    GoalDashboardRowType.TransactionsCard,
                    GoalDashboardRowType.TransferCard -> true
                }
            }
        })
        this.adapterRows = newAdapterRows
        this.title = title
        // Dispatch comes after the assignment, so getItemCount and getItemViewType already see the
        // new list when RecyclerView reacts.
        diffResult.dispatchUpdatesTo(this)
    }

    fun updateTransfersCard(transferRows: List<GoalDashboardCardRow>) {
        // The safe call makes this a no-op while no transfer card holder exists.
        transferCard?.update(transferRows)
    }

    fun updateSummary(newSummaryRows: List<GoalDashboardCardRow>) {
        summaryCard?.update(newSummaryRows)
    }

    fun updateAchievements() {
        summaryCard?.updateAchievements()
    }

    fun updateTransactions(newTransactionsRows: ArrayList<TransactionsCardRow>,
                           newTransactionsUpdatedAt: String?,
                           newTransactionsError: String?) {
        // The rows, timestamp and error are forwarded as given; a null timestamp or error is
        // passed through unchanged.
        transactionsCard?.update(newTransactionsRows, newTransactionsUpdatedAt, newTransactionsError)
    }

    fun updateTransactionsLoading(isLoading: Boolean) {
        transactionsCard?.setTransactionsLoading(isLoading)
    }

    override fun getItemCount(): Int {
        return adapterRows.size
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is the row type's id, which onCreateViewHolder matches against each card's
        // id.
        return adapterRows[position].id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each branch stores the new holder in its field before returning it, so later update*
        // calls can reach it.
        return if (viewType == GoalDashboardRowType.SummaryCard.id) {
            val binding = RowCardRecyclerBinding.inflate(layoutInflater, parent, false)
            val vh = ViewHolderSummaryCard(binding, callback)
            summaryCard = vh
            vh
        } else if (viewType == GoalDashboardRowType.TransferCard.id) {
            val binding = RowTransferCardBinding.inflate(layoutInflater, parent, false)
            val vh = ViewHolderTransferCard(binding, callback)
            transferCard = vh
            vh
        } else if (viewType == GoalDashboardRowType.TransactionsCard.id) {
            val binding = RowTransactionsCardBinding.inflate(layoutInflater, parent, false)
            // The account is read from the callback once, at creation time, and is null when the
            // callback is null.
            val vh = ViewHolderTransactionsCard(binding, callback?.getAccount(), true, transactionsCardAdapterCallbacks)
            transactionsCard = vh
            vh
        } else {
            // Any view type that matches none of the card ids falls through to a footer holder.
            val binding = RowMenuItemFooterBinding.inflate(layoutInflater, parent, false)
            ViewHolderFooter(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (adapterRows[position]) {
            GoalDashboardRowType.SummaryCard -> {
                if (holder is ViewHolderSummaryCard) {

                }
            }
            GoalDashboardRowType.TransferCard -> {
                if (holder is ViewHolderTransferCard) {

                }
            }
            GoalDashboardRowType.TransactionsCard -> {
                if (holder is ViewHolderTransactionsCard) {

                }
            }
        }
    }

}
