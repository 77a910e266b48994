/*
 * Supplies the inserted item's enabled state and its spinner and drop-down views.
 */
package com.eltavo.app.adapters

import android.view.View
import android.view.ViewGroup

interface InsertItemSpinnerAdapterCallbacks {
    fun isEnabled(): Boolean

    fun getView(parent: ViewGroup?): View

    fun getDropDownView(parent: ViewGroup?): View
}
