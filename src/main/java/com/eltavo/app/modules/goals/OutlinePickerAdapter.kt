/*
 * Holds OutlinePickerRow items in an ArrayAdapter but hands all view building, for both the closed
 * spinner and the drop-down, to the supplied callbacks. The callbacks get only the position and
 * must look the row up themselves.
 */
package com.eltavo.app.modules.goals

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

class OutlinePickerAdapter<T>(
    context: Context,
    private var rowsList: List<OutlinePickerRow<T>>,
    val isEnabled: Boolean,
    resourceId: Int,
    val callbacks: OutlinePickerAdapterCallbacks<T>
) : ArrayAdapter<OutlinePickerRow<T>>(context, resourceId, rowsList) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return callbacks.getView(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return callbacks.getDropDownView(position, convertView, parent)
    }

    /**
     * Replaces the rows and redraws. clear() needs the list given to the constructor to allow
     * removal.
     */
    fun update(newRowsList: List<OutlinePickerRow<T>>) {
        clear()
        addAll(newRowsList)
        rowsList = newRowsList
        notifyDataSetChanged()
    }
}
