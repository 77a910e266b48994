package com.eltavo.app.modules.settings

import com.eltavo.app.models.Shortcut

/**
 * Contract the adapter uses to read the current state and to report user actions. toggleEnabled
 * and shortcutSelected default to doing nothing; the remaining members must be implemented.
 */
interface EditShortcutsAdapterCallbacks {
    fun toggleEnabled(isEnabled: Boolean) {}
    fun shortcutSelected(shortcut: Shortcut) {}
    fun getIsEnabled(): Boolean
    val activeShortcutCardRows: ArrayList<EditShortcutsCardRowType>
    val activeShortcutList: ArrayList<Shortcut>
    val inactiveShortcutCardRows: ArrayList<EditShortcutsCardRowType>
    val inactiveShortcutList: ArrayList<Shortcut>
    fun onShortcutMoved(fromIndex: Int, toIndex: Int)
}
