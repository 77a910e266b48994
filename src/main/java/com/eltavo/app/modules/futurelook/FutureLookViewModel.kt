/*
 * Backs a screen that projects an account's future activity and charts projected values, reading
 * state from FutureLookDataManager and sending edits back through it. Display helpers cut the data
 * manager's projections and expected activity to the current projectionLength. To edit an income
 * or expense, call setupEditUtil to store it, then doAdd, doUpdate or doDelete to convert it and
 * send it. Results arrive on editIncomeLiveData or editExpenseLiveData, and errors arrive on
 * notificationException. Switching or setting up an account chains callback calls wrapped as
 * suspend functions, so each step runs only after the one before it has succeeded.
 */
package com.eltavo.app.modules.futurelook

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import com.github.mikephil.charting.data.Entry
import com.eltavo.app.adapters.FutureLookAdapterRow
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.FutureLookDataManager
import com.eltavo.app.models.Account
import com.eltavo.app.models.AddExpense
import com.eltavo.app.models.AddIncome
import com.eltavo.app.models.BooleanResponse
import com.eltavo.app.models.ExpectedActivityItem
import com.eltavo.app.models.Expense
import com.eltavo.app.models.ExpensesResponse
import com.eltavo.app.models.FinancialProfile
import com.eltavo.app.models.FutureLook
import com.eltavo.app.models.FutureLookItemsResponse
import com.eltavo.app.models.Income
import com.eltavo.app.models.IncomesResponse
import com.eltavo.app.models.UserDetailResponse
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.DateUtil
import com.eltavo.app.utils.SingleLiveEvent
import com.eltavo.app.viewmodels.BaseViewModel
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import retrofit2.Call

class FutureLookViewModel(private val futureLookDataManager: FutureLookDataManager,
                          private val dataManager: DataManager
) : BaseViewModel() {
    /**
     * Takes the data manager's state object once, when the view model is built.
     */
    var futureLookState = futureLookDataManager.futureLookState

    val notificationException = SingleLiveEvent<Throwable>()
    private var adapterRows: List<FutureLookAdapterRow> = mutableListOf()

    val incomesErrorLiveData = SingleLiveEvent<Throwable>()
    val editIncomeLiveData = SingleLiveEvent<IncomesResponse>()
    val editExpenseLiveData = SingleLiveEvent<ExpensesResponse>()
    private val updateAlertError = SingleLiveEvent<Throwable>()
    /**
     * Set by setupEditUtil and read by doAdd, doUpdate and doDelete, so those calls do nothing
     * until setupEditUtil has run.
     */
    private var incomeExpenseItem: IncomeExpenseItem? = null
    private var itemEditViewUtil: ItemEditViewUtil? = null

    val futureLookLiveData = futureLookDataManager.futureLook
    val validIncomesLiveData = futureLookDataManager.futureLookParams.incomesLiveData
    val validExpensesLiveData = futureLookDataManager.futureLookParams.expensesLiveData

    val futureLookIsLoading = futureLookDataManager.futureLookIsLoading

    /**
     * Takes the checking accounts among the profile's active cash accounts and drops the one whose
     * id matches the current primary checking account, so only the other accounts are offered.
     */
    fun getAccounts(financialProfile: FinancialProfile): List<Account> {
        return AccountUtils.checkingAccounts(financialProfile.cash?.activeAccounts())
                .filter { futureLookDataManager.primaryCheckingAccountId != it.accountId }
    }

    /**
     * Reads and writes go straight to the data manager, so every projection-length calculation
     * here uses the data manager's value at the time of the call.
     */
    var projectionLength
        get() = futureLookDataManager.projectionLength
        set(value) {
            futureLookDataManager.projectionLength = value
        }

    /**
     * With the default argument, a projection length of 30 gives the date 29 days from today,
     * because day 0 is today. A null argument formats today's date.
     */
    fun getProjectedDate(numberOfDays: Int? = projectionLength - 1): String {
        return DateUtil.shortSlashDateFormatter.format(DateUtil.todayPlusDays(numberOfDays ?: 0).time)
    }

    /**
     * Merges incomes, expenses and payments into one list. Null or empty groups add nothing, and a
     * null expectedActivity gives an empty result.
     */
    fun getExpectedActivity(futureLook: FutureLook): List<ExpectedActivityItem> {
        val activityItems = mutableListOf<ExpectedActivityItem>()
        futureLook.expectedActivity?.let {
            it.incomes?.let { incomes -> if (incomes.isNotEmpty()) activityItems.addAll(incomes) }
            it.expenses?.let { expenses -> if (expenses.isNotEmpty()) activityItems.addAll(expenses) }
            it.payments?.let { payments -> if (payments.isNotEmpty()) activityItems.addAll(payments) }
        }

        // keep only dated items that fall before the end of the projection
        return activityItems.filter { item -> item.date?.let { date -> date < cutOffDate } ?: false }.sortedBy { item -> item.date }
    }

    val futureLook: FutureLook? get() {
        return futureLookLiveData.value
    }
    /**
     * Turns the first projectionLength projected values into chart points whose x index counts up
     * from 0. For example, a length of 3 gives (0, p0), (1, p1) and (2, p2). The result is empty
     * when there is no future look or no projections.
     */
    val chartProjections: List<Entry> get() {
        var idx = 0f
        return mutableListOf<Entry>().also { projections ->
            futureLookLiveData.value?.projections
                    ?.subList(0, projectionLength)
                    ?.forEach {
                projections.add(Entry(idx++, it))
            }
        }
    }

    /**
     * The end of the projection window, in seconds, because the millisecond time is divided by
     * 1000 to match the item dates it is compared against. With a length of 30, it is the time
     * DateUtil.todayPlusDays(29) returns.
     */
    private val cutOffDate: Long get() {
        return (DateUtil.todayPlusDays(projectionLength - 1).time) / 1000
    }

    fun start() {
    }

    /**
     * Null when the user profile has not been loaded yet.
     */
    val estimatedSpendingNote: String? get() {
        return (dataManager.userProfile.value)?.expectedSpendingAmountDisplayable()
    }

    fun setUserInfo(primaryCheckingAccountId: String?, expectedSpendAmount: Double?) {
        futureLookDataManager.setUserInfo(primaryCheckingAccountId, expectedSpendAmount)
    }

    /**
     * Must be called before doAdd, doUpdate or doDelete. It replaces any item stored earlier, so a
     * later action works on the most recently set item.
     */
    fun setupEditUtil(resources: Resources, item: IncomeExpenseItem, isNew: Boolean) {
        incomeExpenseItem = item
        itemEditViewUtil = ItemEditViewUtil(resources, item, isNew)
    }

    fun getEditUtil(): ItemEditViewUtil? {
        return itemEditViewUtil
    }

    /**
     * An update needs the item's id. An item with no id sends nothing. Every item type other than
     * Income goes down the expense path.
     */
    fun doUpdate(accountId: String) {
        incomeExpenseItem?.let { expenseItem ->
            if (expenseItem.itemType == ItemType.Income) {
                expenseItem.id?.let { id ->
                    updateIncome(id, createAddIncome(expenseItem, accountId))
                }
            } else {
                expenseItem.id?.let { id ->
                    updateExpense(id, createAddExpense(expenseItem, accountId))
                }
            }
        }
    }

    /**
     * Adding needs no id, because the new item is built from the stored item and the given
     * account.
     */
    fun doAdd(accountId: String) {
        incomeExpenseItem?.let { expenseItem ->
            if (expenseItem.itemType == ItemType.Income) {
                addIncome(createAddIncome(expenseItem, accountId))
            } else {
                addExpense(createAddExpense(expenseItem, accountId))
            }
        }
    }

    /**
     * As with updates, an item with no id is skipped without any error.
     */
    fun doDelete() {
        incomeExpenseItem?.let { expenseItem ->
            if (expenseItem.itemType == ItemType.Income) {
                expenseItem.id?.let { id ->
                    deleteIncome(id)
                }
            } else {
                expenseItem.id?.let { id ->
                    deleteExpense(id)
                }
            }
        }
    }

    private fun createAddIncome(expenseItem: IncomeExpenseItem, accountId: String): AddIncome {
        return expenseItem.transformIncome(accountId)
    }

    private fun createAddExpense(expenseItem: IncomeExpenseItem, accountId: String): AddExpense {
        return expenseItem.transformExpense(accountId)
    }

    /**
     * The response is posted to editIncomeLiveData so the screen can react to the changed income.
     * Add, update and delete of incomes all share that same LiveData.
     */
    private fun addIncome(income: AddIncome) {
        viewModelScope.launch {
            futureLookDataManager.addIncome(income, object: ServiceCallback<IncomesResponse> {
                override fun onResponse(c: Call<IncomesResponse>, r: IncomesResponse) {
                    editIncomeLiveData.postValue(r)
                }

                override fun onFailure(c: Call<IncomesResponse>, t: Throwable) {
                    notificationException.value = t
                }
            })
        }
    }

    /**
     * Suspends until the batch request finishes and resumes with true on a response or false on a
     * failure. The failure is also sent to notificationException.
     */
    private suspend fun addIncomes(incomes: List<Income>): Boolean = suspendCoroutine { continuation ->
        futureLookDataManager.addIncomes(incomes, object : ServiceCallback<IncomesResponse> {
            override fun onResponse(c: Call<IncomesResponse>, r: IncomesResponse) {
                continuation.resume(true)
            }
            override fun onFailure(c: Call<IncomesResponse>, t: Throwable) {
                notificationException.value = t
                continuation.resume(false)
            }
        })
    }

    private fun updateIncome(incomeId: String, income: AddIncome) {
        viewModelScope.launch {
            futureLookDataManager.updateIncome(incomeId, income, object: ServiceCallback<IncomesResponse> {
                override fun onResponse(c: Call<IncomesResponse>, r: IncomesResponse) {
                    editIncomeLiveData.postValue(r)
                }

                // Update failures for incomes go to notificationException, as the other
                // edit paths do.
                override fun onFailure(c: Call<IncomesResponse>, t: Throwable) {
                    notificationException.value = t
                }
            })
        }
    }

    private fun deleteIncome(incomeId: String) {
        viewModelScope.launch {
            futureLookDataManager.deleteIncome(incomeId, object: ServiceCallback<IncomesResponse> {
                override fun onResponse(c: Call<IncomesResponse>, r: IncomesResponse) {
                    editIncomeLiveData.postValue(r)
                }

                override fun onFailure(c: Call<IncomesResponse>, t: Throwable) {
                    notificationException.value = t
                }
            })
        }
    }

    /**
     * Mirrors addIncome, posting the response to editExpenseLiveData, which expense add, update
     * and delete share.
     */
    private fun addExpense(expense: AddExpense) {
        viewModelScope.launch {
            futureLookDataManager.addExpense(expense, object: ServiceCallback<ExpensesResponse> {
                override fun onResponse(c: Call<ExpensesResponse>, r: ExpensesResponse) {
                    editExpenseLiveData.postValue(r)
                }

                override fun onFailure(c: Call<ExpensesResponse>, t: Throwable) {
                    notificationException.value = t
                }
            })
        }
    }

    /**
     * Suspends like addIncomes: true on a response, and false after reporting the error on
     * failure.
     */
    private suspend fun addExpenses(expenses: List<Expense>): Boolean = suspendCoroutine { continuation ->
        futureLookDataManager.addExpenses(expenses, object : ServiceCallback<ExpensesResponse> {
            override fun onResponse(c: Call<ExpensesResponse>, r: ExpensesResponse) {
                continuation.resume(true)
            }
            override fun onFailure(c: Call<ExpensesResponse>, t: Throwable) {
                notificationException.value = t
                continuation.resume(false)
            }
        })
    }

    private fun updateExpense(expenseId: String, expense: AddExpense) {
        viewModelScope.launch {
            futureLookDataManager.updateExpense(expenseId, expense, object: ServiceCallback<ExpensesResponse> {
                override fun onResponse(c: Call<ExpensesResponse>, r: ExpensesResponse) {
                    editExpenseLiveData.postValue(r)
                }

                override fun onFailure(c: Call<ExpensesResponse>, t: Throwable) {
                    notificationException.value = t
                }
            })
        }
    }

    private fun deleteExpense(expenseId: String) {
        viewModelScope.launch {
            futureLookDataManager.deleteExpense(expenseId, object: ServiceCallback<ExpensesResponse> {
                override fun onResponse(c: Call<ExpensesResponse>, r: ExpensesResponse) {
                    editExpenseLiveData.postValue(r)
                }

                override fun onFailure(c: Call<ExpensesResponse>, t: Throwable) {
                    notificationException.value = t
                }
            })
        }
    }

    /**
     * Wraps clearFutureLook as a suspend call. The caller continues only after the server
     * responds, and a false result stops the account switch in changeAccountFutureLook.
     */
    private suspend fun deleteFutureLook(): Boolean = suspendCoroutine { continuation ->
        viewModelScope.launch {
            futureLookDataManager.clearFutureLook(object: ServiceCallback<BooleanResponse> {
                override fun onResponse(call: Call<BooleanResponse>, r: BooleanResponse) {
                    continuation.resume(true)
                }

                override fun onFailure(call: Call<BooleanResponse>, t: Throwable) {
                    this@FutureLookViewModel.notificationException.value = t
                    continuation.resume(false)
                }
            })
        }
    }

    /**
     * Clears the primary account id and the expected spend amount held by the data manager.
     */
    fun resetFutureLook() {
        futureLookDataManager.setUserInfo(null, null)
    }

    /**
     * The steps run in order: clear the existing future look, store the new account id on the
     * user, then load that account's items. Each step runs only if the one before it returned
     * true.
     */
    fun changeAccountFutureLook(account: Account) {
        viewModelScope.launch {

            futureLookDataManager.setLoading()

            if (deleteFutureLook()) {
                val accountId = account.accountId
                if (updateAccountIdInUserProfile(accountId)) {
                    getFutureLookItems(accountId)
                }
            }
            // Reached whether or not the steps above succeeded, so the loading flag is always
            // cleared once the chain stops.
            futureLookDataManager.clearLoading()
        }
    }

    /**
     * Same as changeAccountFutureLook except that it does not clear an existing future look first.
     */
    fun setupFutureLook(account: Account) {
        viewModelScope.launch {
            futureLookDataManager.setLoading()

            val accountId = account.accountId
            if (updateAccountIdInUserProfile(accountId)) {
                getFutureLookItems(accountId)
            }
            futureLookDataManager.clearLoading()
        }
    }

    /**
     * Resumes with true as soon as any response arrives, even if its operation status is not
     * successful. On success it launches a separate coroutine that clears the stored parameters
     * and then adds the returned incomes and expenses, one batch after the other. The caller's
     * clearLoading does not wait for those adds.
     */
    private suspend fun getFutureLookItems(accountId: String): Boolean = suspendCoroutine { continuation ->
        viewModelScope.launch {
            futureLookDataManager.getFutureLookItems(accountId, object : ServiceCallback<FutureLookItemsResponse> {
                override fun onResponse(c: Call<FutureLookItemsResponse>, r: FutureLookItemsResponse) {
                    if (r.operationStatus.isSuccessful) {
                        viewModelScope.launch {
                            futureLookDataManager.clearFutureLookParms(false)
                            // A null items payload is treated as an empty list, so the batch calls
                            // still run with nothing to add.
                            addIncomes(r.futureLookItemsData?.incomes ?: listOf())
                            addExpenses(r.futureLookItemsData?.expenses ?: listOf())
                        }
                    }
                    continuation.resume(true)
                }

                override fun onFailure(c: Call<FutureLookItemsResponse>, t: Throwable) {
                    notificationException.postValue(t)
                    continuation.resume(false)
                }
            })
        }
    }

    /**
     * Sends 0.0 as the spending amount along with the new account id. Resumes with true on a
     * response and false on a failure, with the error posted to notificationException.
     */
    private suspend fun updateAccountIdInUserProfile(accountId: String): Boolean = suspendCoroutine { continuation ->
        viewModelScope.launch {
            futureLookDataManager.updateUser(accountId, 0.0, object : ServiceCallback<UserDetailResponse> {
                override fun onResponse(c: Call<UserDetailResponse>, r: UserDetailResponse) {
                    continuation.resume(true)
                }

                override fun onFailure(c: Call<UserDetailResponse>, t: Throwable) {
                    continuation.resume(false)
                    notificationException.postValue(t)
                }
            })
        }
    }

    /**
     * Does nothing when no primary checking account id is set. A successful response is ignored,
     * and only failures are reported.
     */
    fun updateExpectedSpendingAmount(amount: Double) {
        viewModelScope.launch {
            futureLookDataManager.primaryCheckingAccountId?.let { id ->
                futureLookDataManager.updateUser(id, amount, object: ServiceCallback<UserDetailResponse> {
                    override fun onResponse(c: Call<UserDetailResponse>, r: UserDetailResponse) {
                    }

                    override fun onFailure(c: Call<UserDetailResponse>, t: Throwable) {
                        notificationException.postValue(t)
                    }
                })
            }
        }
    }

    companion object {
        private const val TAG = "FutureLookViewModel"
    }

}
