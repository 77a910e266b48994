package com.eltavo.app.modules.settings

/**
 * Top-level rows of the edit list, in the order the view model emits them; the warning row appears
 * only with six active shortcuts.
 */
enum class EditShortcutsRowType(val id: Int) {
    ShortcutHeaderRow(id = 0),
    EnableShortcutsCardRow(id = 1),
    ActiveShortcutsHeaderRow(id = 2),
    ActiveShortcutsCardRow(id  = 3),
    InactiveShortcutHeaderRow(id = 4),
    InactiveShortcutsHeaderWarningRow(id = 5),
    InactiveShortcutsCardRow(id  = 6),
}
