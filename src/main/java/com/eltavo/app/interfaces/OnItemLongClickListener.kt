/*
 * Generic long-click listener receiving the item, invariant in T.
 */
package com.eltavo.app.interfaces

interface OnItemLongClickListener<T> {
    fun onItemLongClick(item: T)
}
