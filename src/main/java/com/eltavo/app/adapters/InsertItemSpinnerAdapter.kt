/*
 * Wraps another SpinnerAdapter and shows one extra item, built by the callbacks, at
 * insertItemPosition, shifting every later wrapped item down by EXTRA. Each position query checks
 * whether the position is before, at or after the insert point. It then either forwards to the
 * wrapped adapter with an adjusted index or asks the callbacks. Observers are registered on the
 * wrapped adapter, so its change notifications reach the spinner directly.
 */
package com.eltavo.app.adapters

import android.database.DataSetObserver
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.SpinnerAdapter
import com.eltavo.app.extensions.toPx

/**
 * Empty item not inserted:
 * When adapter has no items, the inserted item is not shown either.
 */
class InsertItemSpinnerAdapter(
    private val adapter: SpinnerAdapter,
    private val insertItemPosition: Int,
    private val callback: InsertItemSpinnerAdapterCallbacks
) : SpinnerAdapter, ListAdapter {

    companion object {
        /**
         * Number of inserted items; positions after the insert point are reduced by this before
         * reaching the wrapped adapter.
         */
        const val EXTRA = 1
    }

    override fun registerDataSetObserver(observer: DataSetObserver?) {
        adapter.registerDataSetObserver(observer)
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver?) {
        adapter.unregisterDataSetObserver(observer)
    }

    /**
     * Example: a wrapped count of 3 with insertItemPosition 2 gives 4. Positions 0 and 1 map to 0
     * and 1, position 2 is the inserted item, and position 3 maps to 2.
     */
    override fun getCount(): Int =
        if (adapter.count == 0) {
            0
        } else {
            adapter.count + EXTRA
        }

    /**
     * The inserted position has no data item behind it and returns Unit.
     */
    override fun getItem(position: Int): Any =
        when {
            position < insertItemPosition -> adapter.getItem(position)
            position > insertItemPosition -> adapter.getItem(position - EXTRA)
            else -> Unit
        }

    /**
     * For the inserted position the id is position minus EXTRA, for example -1 when inserting at
     * 0.
     */
    override fun getItemId(position: Int): Long =
        when {
            position < insertItemPosition -> adapter.getItemId(position)
            position > insertItemPosition -> adapter.getItemId(position - EXTRA)
            else -> (position - EXTRA).toLong()
        }

    override fun hasStableIds(): Boolean = adapter.hasStableIds()

    /**
     * convertView is never forwarded, so every call builds a fresh view; with only one reported
     * view type, a recycled view could be either kind. Every returned view, inserted or wrapped,
     * then gets a bottom padding of 4f.toPx, while drop-down views keep their own padding.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
        if (position == insertItemPosition) {
            callback.getView(parent)
        } else if (position < insertItemPosition) {
            adapter.getView(position, null, parent)
        } else {
            adapter.getView(position - EXTRA, null, parent)
        }.also { view ->
            view.setPadding(
                view.paddingStart, view.paddingTop, view.paddingEnd,
                4f.toPx.toInt()
            )
        }

    override fun isEmpty(): Boolean = adapter.isEmpty

    override fun getViewTypeCount(): Int = 1

    override fun getItemViewType(position: Int): Int = 0

    /**
     * This is false whenever the callbacks report disabled, and a wrapped adapter that is not a
     * ListAdapter counts as all enabled.
     */
    override fun areAllItemsEnabled(): Boolean = callback.isEnabled() && (adapter as? ListAdapter)?.areAllItemsEnabled() ?: true

    /**
     * Uses the same position mapping as getItem, and the callbacks decide for the inserted item.
     */
    override fun isEnabled(position: Int): Boolean = if (position == insertItemPosition) {
        callback.isEnabled()
    } else if (position < insertItemPosition) {
        (adapter as? ListAdapter)?.isEnabled(position) ?: true
    } else {
        (adapter as? ListAdapter)?.isEnabled(position - 1) ?: true
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View =
        if (position == insertItemPosition) {
            callback.getDropDownView(parent)
        } else if (position < insertItemPosition) {
            adapter.getDropDownView(position, null, parent)
        } else {
            adapter.getDropDownView(position - EXTRA, null, parent)
        }
}
