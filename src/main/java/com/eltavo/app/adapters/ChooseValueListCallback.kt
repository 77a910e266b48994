/*
 * Supplies row views for ChooseValueListAdapter and fills a holder of type V with the value at its
 * position.
 */
package com.eltavo.app.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

interface ChooseValueListCallback<T, V> {
    fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    fun bindViewHolder(holder: V, value: T?)
}
