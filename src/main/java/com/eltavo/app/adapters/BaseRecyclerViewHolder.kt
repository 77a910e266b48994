/*
 * Looks up an optional divider view by id, so a row layout without one leaves dividerLine null and
 * the hide and show calls do nothing.
 */
package com.eltavo.app.adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.R

open class BaseRecyclerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    var dividerLine: View?

    init {
        dividerLine = view.findViewById(R.id.divider_line)
    }
}
