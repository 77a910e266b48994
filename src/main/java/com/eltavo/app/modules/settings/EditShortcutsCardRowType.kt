package com.eltavo.app.modules.settings

/**
 * Kinds of row inside a shortcut card, each with a numeric id.
 */
enum class EditShortcutsCardRowType (val id: Int) {
    EnableShortcutsRow(id = 0),
    ActiveShortcutRow(id = 1),
    InactiveShortcutRow(id = 2)
}
