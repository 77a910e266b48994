/*
 * Generic listener receiving an item together with its new checked state.
 */
package com.eltavo.app.interfaces

interface OnToggleSwitchListener<T> {
    fun onToggleSwitchListener(item: T, isChecked: Boolean)
}
