/*
 * Maps the stored Income and Expense models to the editable IncomeExpenseItem, and maps that item
 * to the AddIncome and AddExpense request models. Reading copies amount, description, frequency,
 * next date and id, and tags the item with its ItemType. Writing drops the id and adds the given
 * account id.
 */
package com.eltavo.app.modules.futurelook

import com.eltavo.app.models.AddExpense
import com.eltavo.app.models.AddIncome
import com.eltavo.app.models.Expense
import com.eltavo.app.models.Income

fun Income.transform(): IncomeExpenseItem {
    return IncomeExpenseItem(ItemType.Income).apply {
        amount = this@transform.amount
        description = this@transform.description
        frequency = this@transform.frequency
        nextDate = this@transform.nextDate
        id = this@transform.id
    }

}

fun Expense.transform(): IncomeExpenseItem {
    return IncomeExpenseItem(ItemType.Expense).apply {
        amount = this@transform.amount
        description = this@transform.description
        frequency = this@transform.frequency
        nextDate = this@transform.nextDate
        id = this@transform.id
    }

}

fun IncomeExpenseItem.transformExpense(accountId: String): AddExpense {
    // Each !! throws if that field is null; ItemEditViewUtil.isValidInput returns true only when
    // all four are non-null.
    return AddExpense(amount!!, description!!, frequency!!, nextDate!!, accountId)
}

fun IncomeExpenseItem.transformIncome(accountId: String): AddIncome {
    return AddIncome(amount!!, description!!, frequency!!, nextDate!!, accountId)
}
