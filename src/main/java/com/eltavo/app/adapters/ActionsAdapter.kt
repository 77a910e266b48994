/*
 * Shows a list of Action rows, each with a title, a subtitle, an action button and a dismiss
 * button. Callers push a new list through update, which compares it with the current items by
 * actionId and by equality, then sends only the needed change notifications. Binding reads the
 * swapped-in items list. Taps on either button go to the ActionsAdapterCallbacks given at
 * construction, and only the final row gets an end margin.
 */
package com.eltavo.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.R
import com.eltavo.app.databinding.RowActionBinding
import com.eltavo.app.extensions.toPx
import com.eltavo.app.models.Action

class ActionsAdapter(val context: Context, val callbacks: ActionsAdapterCallbacks) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
   var items = listOf<Action>()

    /**
     * The diff callbacks run before the assignment below, so items still refers to the old list
     * while they compare. It must be replaced before dispatchUpdatesTo, because the notifications
     * that call sends cause rebinding, and rebinding reads items.
     */
    fun update(newToDoList: List<Action>) {
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {

            override fun getOldListSize() = items.size

            override fun getNewListSize() = newToDoList.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = items[oldItemPosition].actionId == newToDoList[newItemPosition].actionId

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = items[oldItemPosition] == newToDoList[newItemPosition]
        })

        items = newToDoList
        result.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        val binding =
            RowActionBinding.inflate(LayoutInflater.from(context), parent, false)
        return ActionRowHolder(binding)
    }



    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever returns ActionRowHolder, so this guard skips nothing in
        // practice.
        if(holder !is ActionRowHolder) { return }

        val item = items[position]

        holder.rowTitle.text = item.title
        holder.rowSubtitle.text = item.subtitle

        // Every " >" occurrence is removed from the title, and a null actionTitle leaves the
        // button text null.
        holder.rowActionButton.text = item.actionTitle?.replace(" >", "")
        // The listeners are reassigned on each bind so that a recycled holder reports its current
        // item, not the one it showed earlier.
        holder.rowActionButton.setOnClickListener {
            callbacks.selectToDo(item)
        }

        holder.rowDismissButton.setOnClickListener{
            callbacks.dismissToDo(item)
        }

        // Non-final rows are reset to 0 because a recycled holder may still carry the margin from
        // an earlier binding as the last row.
        val layoutParams = holder.itemView.layoutParams
        if (layoutParams is RecyclerView.LayoutParams) {
            if (position == items.size - 1) {
                layoutParams.marginEnd = (context.resources.getDimension(R.dimen.standard_horizontal_margin).toPx  / (context.resources.displayMetrics.density)).toInt()
            } else {
                layoutParams.marginEnd = 0
            }
        }
    }


}
