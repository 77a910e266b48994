/*
 * Builds the closed and drop-down views for OutlinePickerAdapter, which forwards every view
 * request here unchanged.
 */
package com.eltavo.app.modules.goals

import android.view.View
import android.view.ViewGroup

interface OutlinePickerAdapterCallbacks<T> {
    fun getView(position: Int, convertView: View?, parent: ViewGroup): View
    fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View
}
