/*
 * Lets the shortcut adapter report a tapped shortcut; the default body does nothing.
 */
package com.eltavo.app.adapters

import com.eltavo.app.models.Shortcut

interface ShortcutsAdapterCallbacks {
    fun selectShortcut(item: Shortcut) {}
}
