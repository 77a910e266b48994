/*
 * Callbacks for taps on add income, add expense, or an existing income or expense.
 */
package com.eltavo.app.modules.futurelook.fragments

import com.eltavo.app.models.Expense
import com.eltavo.app.models.Income

interface FutureLookViewItemsCallback {
    fun didClickAddIncome()
    fun didClickIncome(income: Income)
    fun didClickAddExpense()
    fun didClickExpense(expense: Expense)
}
