/*
 * Pairs a row type with an optional item, which is null unless given.
 */
package com.eltavo.app.modules.goals

class OutlinePickerRow<T>(val rowType: OutlinePickerRowType, val item: T? = null)
