/*
 * Wraps another SpinnerAdapter and shifts all its rows down by EXTRA, so that position 0 shows a
 * placeholder for the no-selection state. Every delegated call maps position p to p - EXTRA. The
 * placeholder row has no item, a negative id and is disabled, so it is shown but cannot be picked
 * from the dropdown. Data-set observers are registered on the wrapped adapter, so its change
 * notifications reach the spinner directly.
 */
package com.alvetec.rdcframework.model

import android.content.Context
import android.database.DataSetObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.SpinnerAdapter
import androidx.annotation.LayoutRes

/**
 * A nothingSelectedDropdownLayout of -1 means no layout: the dropdown then shows a bare View at
 * position 0.
 */
class NoSelectionSpinnerAdapter (private val adapter: SpinnerAdapter,
                                 @LayoutRes private val nothingSelectedLayout: Int,
                                 @LayoutRes private val nothingSelectedDropdownLayout: Int,
                                 private val context: Context?) : SpinnerAdapter, ListAdapter {
    private val layoutInflater = LayoutInflater.from(this.context)
    /**
     * Passes -1 for the dropdown layout, so the dropdown placeholder is an empty View.
     */
    constructor(spinnerAdapter: SpinnerAdapter, @LayoutRes nothingSelectedLayout: Int, context: Context?)
            : this(spinnerAdapter, nothingSelectedLayout, -1, context)

    /**
     * convertView is passed on as null because the single declared view type lets the system
     * recycle the placeholder into a wrapped row. For example, position 3 shows wrapped row 2.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View = when (position){
        0 -> getNothingSelectedView(parent)
        else -> adapter.getView(position - EXTRA, null, parent)
    }

    protected fun getNothingSelectedView(parent: ViewGroup): View {
        return layoutInflater.inflate(nothingSelectedLayout, parent, false)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        when (position) {
        0 -> if (nothingSelectedDropdownLayout == -1) View(this.context)
                else getNothingSelectedDropdownView(parent)
        else -> adapter.getDropDownView(position - EXTRA, null, parent)
    }

    protected fun getNothingSelectedDropdownView(parent: ViewGroup): View {
        return layoutInflater.inflate(nothingSelectedDropdownLayout, parent, false)
    }

    /**
     * One more than the wrapped count, so an empty wrapped adapter still yields one row, the
     * placeholder.
     */
    override fun getCount(): Int = adapter.count + EXTRA

    // position 0 is the "nothing selected" row, which has no item
    override fun getItem(position: Int): Any? = if (position == 0) null else adapter.getItem(position - EXTRA)

    /**
     * Position 0 gets id 0 - EXTRA, which is -1; every other position uses the wrapped id for p -
     * 1.
     */
    override fun getItemId(position: Int): Long = if (position >= EXTRA) adapter.getItemId(position - EXTRA) else (position - EXTRA).toLong()

    override fun hasStableIds(): Boolean = adapter.hasStableIds()

    override fun getItemViewType(position: Int): Int = 0

    override fun getViewTypeCount(): Int = 1

    /**
     * Reports the wrapped adapter's emptiness rather than looking at getCount, which is never 0.
     */
    override fun isEmpty(): Boolean = adapter.isEmpty

    override fun registerDataSetObserver(observer: DataSetObserver) {
        adapter.registerDataSetObserver(observer)
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver) {
        adapter.unregisterDataSetObserver(observer)
    }

    override fun areAllItemsEnabled(): Boolean = false

    /**
     * Only the placeholder row is disabled, which is why areAllItemsEnabled returns false.
     */
    override fun isEnabled(position: Int): Boolean = position != 0

    companion object {
        const val EXTRA = 1
    }
}
