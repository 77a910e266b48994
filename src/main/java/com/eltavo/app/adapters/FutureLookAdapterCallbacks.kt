/*
 * Income and expense click hooks that default to no-ops, so implementers override only one.
 */
package com.eltavo.app.adapters

import com.eltavo.app.models.Expense
import com.eltavo.app.models.Income

interface FutureLookAdapterCallbacks {
    fun onClickIncome(income: Income) { }
    fun onClickExpense(expense: Expense) { }
}
