/*
 * Generic click listener receiving only the item, contravariant in T.
 */
package com.eltavo.app.interfaces

interface OnItemClickListener<in T> {
    fun onItemClick(item: T)
}
