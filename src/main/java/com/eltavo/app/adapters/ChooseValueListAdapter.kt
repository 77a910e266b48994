/*
 * Generic adapter for picking one value. It hands creating and binding rows to a
 * ChooseValueListCallback and tracks the index of the selected value. update diffs the new values
 * against the old ones, then notifies both the previously selected row and the newly selected row
 * so they rebind.
 */
package com.eltavo.app.adapters

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

class ChooseValueListAdapter<T, V>(val context: Context, val callback: ChooseValueListCallback<T, V>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var values: List<T> = listOf()
    private var selectedRow: Int = RecyclerView.NO_POSITION

    fun update(newValues: List<T>, newSelectedItem: T?) {
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {

            override fun getOldListSize() = values.size

            override fun getNewListSize() = newValues.size

            // Every position pair counts as the same item, so differing values appear as content
            // changes rather than as moves.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = true

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = values[oldItemPosition] == newValues[newItemPosition]
        })

        values = newValues
        // The old selected row is refreshed before the diff is dispatched, while selectedRow still
        // indexes the old list.
        if (selectedRow != RecyclerView.NO_POSITION) {
            notifyItemChanged(selectedRow)
        }
        result.dispatchUpdatesTo(this)
        newSelectedItem?.let { item ->
            selectedRow = values.indexOf(item)
            if (selectedRow != RecyclerView.NO_POSITION) {
                notifyItemChanged(selectedRow)
            }
        }
    }

    override fun getItemCount(): Int {
        return values.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return callback.createViewHolder(parent, viewType)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast to V is unchecked here, so the callback must create holders of the type its
        // bindViewHolder expects.
        callback.bindViewHolder(holder as V, values[position])
    }
}
