/*
 * Holds income, expense and payment lists for a forward-looking view. Incomes and expenses are
 * sorted by nextDate ascending and posted to LiveData for observers, while payments are stored as
 * given without notification.
 */
package com.eltavo.app.managers

import androidx.lifecycle.MutableLiveData

import com.eltavo.app.models.Expense
import com.eltavo.app.models.Income
import com.eltavo.app.models.Payment

data class FutureLookParams(
        var incomes: List<Income>?,
        var expenses: List<Expense>?,
        var payments: List<Payment>?)
{
    val incomesLiveData: MutableLiveData<List<Income>?> = MutableLiveData(null)
    val expensesLiveData: MutableLiveData<List<Expense>?> = MutableLiveData(null)

    /**
     * postValue delivers on the main thread later, so observers may see only the last of several
     * rapid calls.
     */
    fun setParmIncomes(incomes: List<Income>?) {
        this.incomes = incomes?.sortedBy { it.nextDate }

        incomesLiveData.postValue(this.incomes)
    }
    fun setParmExpenses(expenses: List<Expense>?) {
        this.expenses = expenses?.sortedBy { it.nextDate }

        expensesLiveData.postValue(this.expenses)
    }
    fun setParmPayments(payments: List<Payment>?) {
        this.payments = payments
    }
}
