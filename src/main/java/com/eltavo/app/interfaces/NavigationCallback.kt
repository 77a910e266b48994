/*
 * Single-method callback, taking no arguments, for handling back presses.
 */
package com.eltavo.app.interfaces

interface NavigationCallback {
    fun onBackPressed()
}
