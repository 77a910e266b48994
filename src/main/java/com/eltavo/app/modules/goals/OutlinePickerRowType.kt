/*
 * Enumerates the two picker row kinds, each with a numeric id.
 */
package com.eltavo.app.modules.goals

enum class OutlinePickerRowType (val id: Int) {
    OutlinePickerItem (0),
    OutlinePickerInsert (1)
}
