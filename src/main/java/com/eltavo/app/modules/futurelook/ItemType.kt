/*
 * Marks an item as income or expense, which selects its labels and request model.
 */
package com.eltavo.app.modules.futurelook

enum class ItemType {
    Income,
    Expense
}
