/*
 * The adapter holds the latest row list from update() and turns each row's type id into a view
 * type. The header type gets the total-and-spinner holder, and every other type gets the goal card
 * holder. On bind, a goal card row is routed by its row type to the card's status view with the
 * matching GoalViewType. It also gets a click action that calls back to manage a goal, refetch
 * failed goals or add one. Item count, view types and bound data are all read from that one list,
 * so a row change only shows once update() is called.
 */
package com.eltavo.app.adapters.goals

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.adapters.ViewHolderGoalCard
import com.eltavo.app.adapters.ViewHolderSectionHeaderTotalLoading
import com.eltavo.app.databinding.RowGoalCardBinding
import com.eltavo.app.databinding.RowHeaderTotalLoadingBinding
import com.eltavo.app.modules.goals.GoalViewType
import com.eltavo.app.modules.goals.GoalsCardAdapterCallbacks
import com.eltavo.app.modules.goals.GoalsViewRow
import com.eltavo.app.modules.goals.GoalsViewRowType

/**
 * The goals card: a header with the total saved, a status card per goal, then the cards to retry
 * goals that failed to load and to add a goal.
 */
class GoalsCardAdapter(val context: Context, private val callbacks: GoalsCardAdapterCallbacks) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Replaced whole by update(); until the first call the list is empty and shows nothing.
     */
    private var rows: List<GoalsViewRow> = listOf()

    // The rows are few and rebuilt whole from the view model each time.
    @SuppressLint("NotifyDataSetChanged")
    fun update(newRows: List<GoalsViewRow>) {
        rows = newRows
        // Old and new lists are not compared, so every row is rebound on each update.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    /**
     * The row type's id doubles as the view type, which onCreateViewHolder compares against
     * GoalsHeader.id.
     */
    override fun getItemViewType(position: Int): Int = rows[position].rowType.id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == GoalsViewRowType.GoalsHeader.id) {
            ViewHolderSectionHeaderTotalLoading(RowHeaderTotalLoadingBinding.inflate(layoutInflater, parent, false))
        } else {
            ViewHolderGoalCard(RowGoalCardBinding.inflate(layoutInflater, parent, false))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        // Dispatch goes first on the holder class, then on the row type. A goal card row whose
        // type is none of the three listed binds nothing and keeps whatever the recycled holder
        // last showed.
        when (holder) {
            is ViewHolderSectionHeaderTotalLoading -> bindHeader(holder, row)
            is ViewHolderGoalCard -> when (row.rowType) {
                GoalsViewRowType.GoalsStatusItem -> bindGoalCard(holder, GoalViewType.GoalView, row) {
                    // A status row with no goal attached ignores the tap.
                    row.goal?.let { callbacks.manageGoal(it) }
                }
                GoalsViewRowType.GoalsFetchErrorItem -> bindGoalCard(holder, GoalViewType.GoalFetchError, row) {
                    callbacks.fetchFailedGoals()
                }
                GoalsViewRowType.GoalsAddItem -> bindGoalCard(holder, GoalViewType.AddGoal, row) {
                    callbacks.addGoal()
                }
                else -> {}
            }
        }
    }

    private fun bindHeader(holder: ViewHolderSectionHeaderTotalLoading, row: GoalsViewRow) {
        holder.title.text = context.getString(R.string.title_goals)
        holder.total.text = row.goalsTotal
        // INVISIBLE keeps the total's space in the layout while the spinner shows, so the header
        // does not change height when loading ends.
        holder.total.visibility = if (row.isLoading) View.INVISIBLE else View.VISIBLE
        holder.totalLabel.visibility = View.GONE
        holder.spinner.visibility = if (row.isLoading) View.VISIBLE else View.GONE
    }

    private fun bindGoalCard(holder: ViewHolderGoalCard, type: GoalViewType, row: GoalsViewRow, onClick: () -> Unit) {
        holder.goalStatusView.update(type, row.goal, row.hasScheduledPayments, row.isLoading)
        // Read after update() so the description matches the state just drawn.
        holder.goalCard.contentDescription = holder.goalStatusView.goalContentDescription()
        // A goal can always be opened; adding or retrying waits until the goals have loaded.
        holder.goalCard.isEnabled = type == GoalViewType.GoalView || !row.isLoading
        // The listener is replaced on each bind, so a recycled card runs only the action of its
        // current row.
        holder.goalCard.setOnClickListener { onClick() }
    }
}
