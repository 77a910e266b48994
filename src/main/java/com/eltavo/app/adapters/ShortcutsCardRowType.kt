/*
 * Maps shortcut list row kinds to the integer view types the adapter returns.
 */
package com.eltavo.app.adapters

enum class ShortcutsCardRowType(val id: Int) {
    ShortcutRow(0)
}
