/*
 * Host hooks for taps on amount, date, frequency and description, and for finished edits.
 */
package com.eltavo.app.modules.futurelook.fragments

interface FutureLookEditItemCallback {
    fun didPressAmount()
    fun didPressDate()
    fun didPressFrequency()
    fun didPressDescription()
    fun onEditedItem()
}
