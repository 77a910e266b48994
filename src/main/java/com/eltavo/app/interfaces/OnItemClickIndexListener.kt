/*
 * Generic click listener receiving the item and its index, contravariant in T.
 */
package com.eltavo.app.interfaces

interface OnItemClickIndexListener<in T> {
    fun onItemClick(item: T, index: Int)
}
