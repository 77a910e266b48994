/*
 * Keeps cached incomes, expenses and scheduled payments for one primary checking account and turns
 * them into a projection requested from the brain service. The projection, a load state, a busy
 * count and errors are published as LiveData. setUserInfo drives the flow: a new account id
 * triggers fetchFutureLookParams, each list that arrives is stored in futureLookParams, and each
 * store retries fetchFutureLook, which sends a request only once incomes, expenses and payments
 * are all non-null. Payments reach the cache through the observer on dataManager's scheduled
 * payments, set up at construction. Add, update and delete calls replace the cached list with the
 * one the server returns, so they refresh the projection as well.
 */
package com.eltavo.app.managers

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.eltavo.app.enums.FutureLookChartToggle
import com.eltavo.app.exceptions.ServiceException
import com.eltavo.app.models.AddExpense
import com.eltavo.app.models.AddExpenseData
import com.eltavo.app.models.AddIncome
import com.eltavo.app.models.AddIncomeData
import com.eltavo.app.models.BooleanResponse
import com.eltavo.app.models.BrainAccount
import com.eltavo.app.models.BrainPayment
import com.eltavo.app.models.BrainUserProfile
import com.eltavo.app.models.Expense
import com.eltavo.app.models.ExpenseData
import com.eltavo.app.models.ExpensesResponse
import com.eltavo.app.models.FutureLook
import com.eltavo.app.models.FutureLookItemsResponse
import com.eltavo.app.models.FutureLookRequest
import com.eltavo.app.models.FutureLookResponse
import com.eltavo.app.models.Income
import com.eltavo.app.models.IncomeDetail
import com.eltavo.app.models.IncomesResponse
import com.eltavo.app.models.OperationStatus
import com.eltavo.app.models.Payment
import com.eltavo.app.models.PaymentsResponse
import com.eltavo.app.models.Success
import com.eltavo.app.models.UserDetail
import com.eltavo.app.models.UserDetailResponse
import com.eltavo.app.restservices.DataManagerCallback
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.BrainUtils
import com.eltavo.app.utils.BusyIndicator
import com.eltavo.app.utils.SingleLiveEvent
import java.util.HashMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Process-wide singleton. The constructor is private, so instances come only from getInstance,
 * which also assigns serviceCallManager right after construction.
 */
class FutureLookDataManager private constructor(
    val serviceClientManager: ServiceClientManager,
    val brainServiceClientManager: BrainServiceClientManager,
    val dataManager: DataManager,
    val credentialsManager: CredentialsManager
) {
    /**
     * Assigned by getInstance after the constructor returns. Nothing reached from the init block
     * may touch it: fetchFutureLook returns early while primaryCheckingAccountId is still null,
     * which it is during construction.
     */
    private lateinit var serviceCallManager: ServiceCallManager
    /**
     * Read by fetchFutureLook (no account means no request) and by clearFutureLook (no account
     * means a local clear only). Outside callers can read it but only this class writes it.
     */
    var primaryCheckingAccountId: String? = null
        private set
    /**
     * Read only by setUserInfo to detect a changed amount. The projection request takes the user
     * profile from dataManager.userProfile, not from this field.
     */
    private var expectedSpendAmount: Double? = null
    /**
     * Moves between NotInitialized, Loading, Loaded and NotConfigured. Loading is posted only by
     * fetchFutureLookParams, and NotConfigured only by clearFutureLookData while logged in.
     */
    private val _futureLookState = MutableLiveData<FutureLookState>(FutureLookState.NotInitialized)
    val futureLookState: LiveData<FutureLookState>
        get() = _futureLookState
    /**
     * Shared cache of the three inputs to the projection. A null list means not loaded yet, and an
     * empty list counts as loaded, so fetchFutureLook can proceed with it.
     */
    val futureLookParams = FutureLookParams(null, null, null)
    private val _futureLook = MutableLiveData<FutureLook>()
    val futureLook: LiveData<FutureLook>
        get() = _futureLook
    /**
     * The property initializer writes the backing field directly, so this setter does not run
     * during construction, when _projectionLengthLiveData is still unassigned. Later assignments
     * post the new value to observers.
     */
    var projectionLength: Int = FutureLookChartToggle.ThirtyDays.value
        set(value) {
            field = value
            _projectionLengthLiveData.postValue(value)
        }
    /**
     * Declared after projectionLength, so it starts with that property's initial value.
     */
    private val _projectionLengthLiveData = MutableLiveData<Int>(projectionLength)
    val projectionLengthLiveData: LiveData<Int>
        get() = _projectionLengthLiveData
    /**
     * Counts calls in flight. Each network call increments it before enqueueing and decrements it
     * in both the response and failure callbacks. Cache hits and synthesized responses do not
     * touch it.
     */
    val futureLookIsLoading = BusyIndicator(TAG)
    /**
     * Errors from the loading paths are posted here for the UI. Per-call failures still go to each
     * caller's own callback.
     */
    private val _futureLookException = SingleLiveEvent<Throwable?>()
    val futureLookException: LiveData<Throwable?>
        get() = _futureLookException
    /**
     * observeForever is a LiveData call and must run on the main thread, so the first getInstance
     * call has to happen there. If the payments list already holds a value, it is delivered at
     * once. fetchFutureLook then returns early because no account id is set yet.
     */
    init {
        dataManager.scheduledPayments.getPaymentsList().observeForever {
            updatePayments(it)
        }
    }

    /**
     * Reconciles the selected account and expected spend. A null id clears the projection: through
     * the server when logged in, locally otherwise. A new id reloads every input. A same id with a
     * changed, non-null amount re-runs only the projection. Not being logged in with an id does
     * nothing except record the values at the end.
     */
    fun setUserInfo(primaryCheckingAccountId: String?, expectedSpendAmount: Double?) {
        if (primaryCheckingAccountId == null) {
            if (credentialsManager.isLoggedIn) {
                clearFutureLook(object : ServiceCallback<BooleanResponse> {
                    override fun onResponse(call: Call<BooleanResponse>?, response: BooleanResponse) {
                    }
                    override fun onFailure(call: Call<BooleanResponse>?, t: Throwable) {
                    }
                })
           } else {
               clearFutureLookData()
           }
        } else if (credentialsManager.isLoggedIn) {
            if (this.primaryCheckingAccountId != primaryCheckingAccountId) {
                // Must be assigned before fetchFutureLookParams, because fetchFutureLook reads
                // this field and returns without a request while it is null.
                this.primaryCheckingAccountId = primaryCheckingAccountId
                fetchFutureLookParams()
            } else if (expectedSpendAmount != null && this.expectedSpendAmount != expectedSpendAmount) {
                fetchFutureLook()
            }
        }
        // Stored in every branch, including the logged-out ones, so the next call compares against
        // these values.
        this.primaryCheckingAccountId = primaryCheckingAccountId
        this.expectedSpendAmount = expectedSpendAmount
    }

    /**
     * The three requests run in parallel. Each network success stores its list through
     * updateIncomes or updateExpenses, and fetchFutureLook proceeds only once all three lists are
     * non-null, so the last arrival triggers the projection. A cached list goes to these empty
     * handlers; the fetchFutureLook call at the end covers the case where every list is cached.
     */
    private fun fetchFutureLookParams() {
        // Posted before any request. Only failures in getIncomes and getExpenses reset it to
        // NotInitialized. A successful projection sets Loaded through fetchFutureLook.
        _futureLookState.postValue(FutureLookState.Loading)
        this.getIncomes(object : DataManagerCallback<List<Income>?> {
            override fun onResponse(item: List<Income>?) {
            }
            override fun onFailure(t: Throwable) {
                _futureLookException.postValue(t)
                _futureLookState.postValue(FutureLookState.NotInitialized)
            }
        })
        this.getExpenses(object : DataManagerCallback<List<Expense>?> {
            override fun onResponse(item: List<Expense>?) {
            }
            override fun onFailure(t: Throwable) {
                _futureLookState.postValue(FutureLookState.NotInitialized)
            }
        })
        // Only requested when not yet cached. Incomes and expenses are requested unconditionally,
        // but getIncomes and getExpenses answer from the cache when they can.
        if (futureLookParams.payments == null) {
            this.getPayments(object : DataManagerCallback<List<Payment>?> {
                override fun onResponse(item: List<Payment>?) {
               }

                override fun onFailure(t: Throwable) {
                }
            })
        }
        fetchFutureLook()
    }

    private fun fetchFutureLook() {
        // Without a selected account nothing is requested. This keeps the init observer and the
        // update methods from calling the service before setUserInfo has set an id.
        val accountId = primaryCheckingAccountId ?: return
        if (futureLookParams.incomes != null &&
            futureLookParams.expenses != null &&
            futureLookParams.payments != null) {
            // Passes the cached field as the params argument, so the request is built from the
            // same lists that just passed the null checks.
            getFutureLook(accountId, futureLookParams, object : DataManagerCallback<FutureLook> {
                override fun onResponse(item: FutureLook) {
                    _futureLook.postValue(item)
                    _futureLookState.postValue(FutureLookState.Loaded)
                }
                override fun onFailure(t: Throwable) {
                    _futureLookException.postValue(t)
                    // If an earlier projection exists, the state returns to Loaded so the old
                    // chart stays shown and only the exception is reported. Without one, the state
                    // goes back to NotInitialized.
                    if (futureLook.value == null) {
                        _futureLookState.postValue(FutureLookState.NotInitialized)
                    } else {
                        _futureLookState.postValue(FutureLookState.Loaded)
                    }
                }
            })
        }
    }

    private fun clearFutureLookData() {
        // Mutates the profile object currently held by dataManager rather than posting a new one,
        // so observers of userProfile are not notified by these two lines.
        val userProfile = dataManager.userProfile.value
        userProfile?.primaryCheckingAccountId = null
        userProfile?.expectedSpendingAmount = null
        // Payments are kept. They are fed by the scheduled-payments observer, so a later account
        // only needs incomes and expenses fetched again.
        clearFutureLookParms(false)
        Log.d("vs-debug", "FutureLookDataManager.clearFutureLookData isLoggedIn=" + credentialsManager.isLoggedIn)
        if (credentialsManager.isLoggedIn) {
            // Logged in with no account means the user must configure one. Logged out means there
            // is simply nothing loaded.
            _futureLookState.postValue(FutureLookState.NotConfigured)
        } else {
            _futureLookState.postValue(FutureLookState.NotInitialized)
        }
        _futureLook.postValue(null)
    }

    /**
     * Unlike clearFutureLookData, this also forgets the id, the amount and the payments. The next
     * setUserInfo with any id therefore counts as a change and reloads everything.
     */
    fun clearForLogout() {
        primaryCheckingAccountId = null
        expectedSpendAmount = null
        clearFutureLookParms(true)
        _futureLookState.postValue(FutureLookState.NotInitialized)
        _futureLook.postValue(null)
    }

    /**
     * Null lists make fetchFutureLook skip requests until fresh lists are stored. Whether payments
     * are dropped is the caller's choice.
     */
    fun clearFutureLookParms(clearPayments: Boolean) {
        futureLookParams.setParmIncomes(null)
        futureLookParams.setParmExpenses(null)
        if (clearPayments) {
            futureLookParams.setParmPayments(null)
        }
    }

    /**
     * Goes through setUserInfo with nulls, so the clearing branch runs against the current id.
     */
    fun disconnectPrimaryChecking() {
        setUserInfo(null, null)
    }

    /**
     * Saves the account and spend amount to the user record, then replaces dataManager's profile
     * with the one returned. With no profile loaded, the method returns and the callback is never
     * invoked.
     */
    fun updateUser(accountId: String, amount: Double, callback: ServiceCallback<UserDetailResponse>) {
        val userProfile = dataManager.userProfile.value ?: return
        // When nothing changed, a success response is built locally around the current profile and
        // handed back synchronously with a null call. No request is made and the busy count is
        // untouched.
        if (userProfile.primaryCheckingAccountId == accountId &&
            userProfile.expectedSpendingAmount == amount) {
            val userDetailResponse = UserDetailResponse(
                UserDetail(userProfile, null, null, null, null, null, null),
                OperationStatus(null, null, true)
            )
            callback.onResponse(null, userDetailResponse)
            return
        }
        // Only these two keys are sent as the change set for userProfile.userId.
        val changes: MutableMap<String, Any> = HashMap()
        changes["primary_checking_account_id"] = accountId
        changes["expected_spending_amount"] = amount
        futureLookIsLoading.increment()
        serviceCallManager.updateUser(userProfile.userId, changes, object : ServiceCallback<UserDetailResponse> {
            override fun onResponse(call: Call<UserDetailResponse>?, response: UserDetailResponse) {
                futureLookIsLoading.decrement()
                // The stored profile is replaced before the caller's callback runs, so the caller
                // already sees the saved values. A response without userDetail leaves the profile
                // unchanged.
                response.userDetail?.let { dataManager.setUserProfile(it.userProfile) }
                callback.onResponse(call, response)
            }
            override fun onFailure(call: Call<UserDetailResponse>?, t: Throwable) {
                futureLookIsLoading.decrement()
                // The caller hears about the failure first; the same throwable is then posted to
                // futureLookException.
                callback.onFailure(call, t)
                _futureLookException.postValue(t)
            }
        })
    }

    /**
     * A cached list is returned synchronously through the callback, with no request and no busy
     * count. Otherwise the list is fetched, and a success both fills the cache and answers the
     * caller.
     */
    fun getIncomes(callback: DataManagerCallback<List<Income>?>) {
        if (futureLookParams.incomes != null) {
            callback.onResponse(futureLookParams.incomes)
            return
        }
        futureLookParams.setParmIncomes(null)
        futureLookIsLoading.increment()
        serviceClientManager.futureLookIncomeAPI.getIncomes().enqueue(object : Callback<IncomesResponse?> {
            override fun onResponse(call: Call<IncomesResponse?>, response: Response<IncomesResponse?>) {
                futureLookIsLoading.decrement()
                if (response.isSuccessful) {
                    response.body()?.let {
                        if (!it.operationStatus.isSuccessful) {
                            // A 2xx reply whose operationStatus reports failure is turned into a
                            // ServiceException. The cache stays null, so the next call requests
                            // again.
                            callback.onFailure(ServiceException(it.operationStatus.descriptionForErrors()))
                        } else {
                            // The cache is updated and the projection retried before the caller
                            // hears back. A success without incomeDetail stores null, so the next
                            // getIncomes call requests again. A list stored while this request was
                            // in flight (an add answered first) is newer, so it is kept.
                            if (futureLookParams.incomes == null) updateIncomes(it.incomeDetail?.incomes)
                            callback.onResponse(it.incomeDetail?.incomes)
                        }
                    } ?: callback.onFailure(serviceCallManager.getParsingError("getIncomes"))
                } else {
                    _futureLookException.postValue(serviceCallManager.getHttpStatusError(response.code(), "getIncomes"))
                    callback.onFailure(serviceCallManager.getHttpStatusError(response.code(), "getIncomes"))
                }
            }
            override fun onFailure(call: Call<IncomesResponse?>, t: Throwable) {
                futureLookIsLoading.decrement()
                serviceCallManager.logException(t, 4, "getIncomes", "Retrofit")
                callback.onFailure(t)
            }
        })
    }

    /**
     * Sends a batch of incomes. On success, the list in the reply replaces the cached incomes and
     * re-runs the projection before the caller's callback. Any failure leaves the cache untouched.
     */
    fun addIncomes(incomes: List<Income>, callback: ServiceCallback<IncomesResponse>) {
        futureLookIsLoading.increment()
        serviceClientManager.futureLookIncomeAPI.addIncomes(IncomeDetail(incomes)).enqueue(object: Callback<IncomesResponse> {
            override fun onResponse(call: Call<IncomesResponse>, response: Response<IncomesResponse>) {
                futureLookIsLoading.decrement()
                if (response.isSuccessful) {
                    response.body()?.let {
                        if (!it.operationStatus.isSuccessful) {
                            callback.onFailure(call, ServiceException(it.operationStatus.descriptionForErrors()))
                        } else {
                            // A success reply without incomeDetail stores null, so the projection
                            // waits until getIncomes loads the list again.
                            updateIncomes(it.incomeDetail?.incomes)
                            callback.onResponse(call, it)
                        }
                    } ?: callback.onFailure(call, serviceCallManager.getParsingError("addIncomes"))
                } else {
                    callback.onFailure(call, serviceCallManager.getHttpStatusError(response.code(), "addIncomes"))
                }
            }
            override fun onFailure(call: Call<IncomesResponse>, t: Throwable) {
                futureLookIsLoading.decrement()
                serviceCallManager.logException(t, 4, "addIncomes", "Retrofit")
                callback.onFailure(call, t)
            }
        })
    }

    /**
     * Same flow as addIncomes for a single income wrapped in AddIncomeData. The reply's list
     * replaces the cache before the caller hears back.
     */
    fun addIncome(income: AddIncome, callback: ServiceCallback<IncomesResponse>) {
        futureLookIsLoading.increment()
        serviceClientManager.futureLookIncomeAPI.addIncome(AddIncomeData(income)).enqueue(object: Callback<IncomesResponse> {
            override fun onResponse(call: Call<IncomesResponse>, response: Response<IncomesResponse>) {
                futureLookIsLoading.decrement()
                if (response.isSuccessful) {
                    response.body()?.let {
                        if (!it.operationStatus.isSuccessful) {
                            callback.onFailure(call, ServiceException(it.operationStatus.descriptionForErrors()))
                        } else {
                            updateIncomes(it.incomeDetail?.incomes)
                            callback.onResponse(call, it)
                        }
                    } ?: callback.onFailure(call, serviceCallManager.getParsingError("addIncome"))
                } else {
                    callback.onFailure(call, serviceCallManager.getHttpStatusError(response.code(), "addIncome"))
                }
            }
            override fun onFailure(call: Call<IncomesResponse>, t: Throwable) {
                futureLookIsLoading.decrement()
                serviceCallManager.logException(t, 4, "addIncome", "Retrofit")
                callback.onFailure(call, t)
            }
        })
    }

    /**
     * Updates the income with incomeId. On success, the reply's list becomes the cached incomes
     * and the projection is retried.
     */
    fun updateIncome(incomeId: String, income: AddIncome, callback: ServiceCallback<IncomesResponse>) {
        futureLookIsLoading.increment()
        serviceClientManager.futureLookIncomeAPI.updateIncome(incomeId,AddIncomeData(income)).enqueue(object: Callback<IncomesResponse> {
            override fun onResponse(call: Call<IncomesResponse>, response: Response<IncomesResponse>) {
                futureLookIsLoading.decrement()
                if (response.isSuccessful) {
                    response.body()?.let {
                        if (!it.operationStatus.isSuccessful) {
                            callback.onFailure(call, ServiceException(it.operationStatus.descriptionForErrors()))
                        } else {
                            updateIncomes(it.incomeDetail?.incomes)
                            callback.onResponse(call, it)
                        }
                    } ?: callback.onFailure(call, serviceCallManager.getParsingError("updateIncome"))
                } else {
                    callback.onFailure(call, serviceCallManager.getHttpStatusError(response.code(), "updateIncome"))
                }
            }
            override fun onFailure(call: Call<IncomesResponse>, t: Throwable) {
                futureLookIsLoading.decrement()
                serviceCallManager.logException(t, 4, "updateIncome", "Retrofit")
                callback.onFailure(call, t)
            }
        })
    }

    /**
     * Deletes by id. On success, the remaining list from the reply replaces the cached incomes.
     * Failures only reach the callback and the log.
     */
    fun deleteIncome(incomeId: String, callback: ServiceCallback<IncomesResponse>) {
        futureLookIsLoading.increment()
        serviceClientManager.futureLookIncomeAPI.deleteIncome(incomeId).enqueue(object: Callback<IncomesResponse> {
            override fun onResponse(call: Call<IncomesResponse>, response: Response<IncomesResponse>) {
                futureLookIsLoading.decrement()
                if (response.isSuccessful) {
                    response.body()?.let {
                        if (!it.operationStatus.isSuccessful) {
                            callback.onFailure(call, ServiceException(it.operationStatus.descriptionForErrors()))
                        } else {
                            updateIncomes(it.incomeDetail?.incomes)
                            callback.onResponse(call, it)
                        }
                    } ?: callback.onFailure(call, serviceCallManager.getParsingError("deleteIncome"))
                } else {
                    callback.onFailure(call, serviceCallManager.getHttpStatusError(response.code(), "deleteIncome"))
                }
            }
            override fun onFailure(call: Call<IncomesResponse>, t: Throwable) {
                futureLookIsLoading.decrement()
                serviceCallManager.logException(t, 4, "deleteIncome", "Retrofit")
                callback.onFailure(call, t)
            }
        })
    }

    /**
     * Public entry for storing incomes. A null list clears the cache, and any other value, even an
     * empty one, allows the projection once expenses and payments are also present.
     */
    fun updateIncomes(incomes: List<Income>?) {
        futureLookParams.setParmIncomes(incomes)
        fetchFutureLook()
    }

    /**
     * Mirrors getIncomes: a cache hit answers synchronously, and a fetched list fills the cache
     * only if nothing newer was stored while the request was in flight. Unlike getIncomes,
     * failures in operationStatus and in transport are also posted to futureLookException.
     */
    fun getExpenses(callback: DataManagerCallback<List<Expense>?>) {
        if (futureLookParams.expenses != null) {
            callback.onResponse(futureLookParams.expenses)
            return
        }
        futureLookParams.setParmExpenses(null)
        futureLookIsLoading.increment()
        serviceClientManager.futureLookExpenseAPI.getExpenses().enqueue(object : Callback<ExpensesResponse?> {
            override fun onResponse(call: Call<ExpensesResponse?>, response: Response<ExpensesResponse?>) {
                futureLookIsLoading.decrement()
                if (response.isSuccessful) {
                    response.body()?.let {
                        if (!it.operationStatus.isSuccessful) {
                            _futureLookException.postValue(ServiceException(it.operationStatus.descriptionForErrors()))
                            callback.onFailure(ServiceException(it.operationStatus.descriptionForErrors()))
                        } else {
                            if (futureLookParams.expenses == null) updateExpenses(it.expensesData?.expenses)
                            callback.onResponse(it.expensesData?.expenses)
                        }
                    } ?: callback.onFailure(serviceCallManager.getParsingError("getExpenses"))
                } else {
                    _futureLookException.postValue(serviceCallManager.getHttpStatusError(response.code(), "getExpenses"))
                    callback.onFailure(serviceCallManager.getHttpStatusError(response.code(), "getExpenses"))
                }
            }
            override fun onFailure(call: Call<ExpensesResponse?>, t: Throwable) {
                futureLookIsLoading.decrement()
                serviceCallManager.logException(t, 4, "getExpenses", "Retrofit")
                _futureLookException.postValue(t)
                callback.onFailure(t)
            }
        })
    }

    /**
     * Adds one expense. On success, the reply's expense list replaces the cached expenses and
     * re-runs the projection before the callback.
     */
    fun addExpense(expense: AddExpense, callback: ServiceCallback<ExpensesResponse>) {
        futureLookIsLoading.increment()
        serviceClientManager.futureLookExpenseAPI.addExpense(AddExpenseData(expense)).enqueue(object: Callback<ExpensesResponse> {
            override fun onResponse(call: Call<ExpensesResponse>, response: Response<ExpensesResponse>) {
                futureLookIsLoading.decrement()
                if (response.isSuccessful) {
                    response.body()?.let {
                        if (!it.operationStatus.isSuccessful) {
                            callback.onFailure(call, ServiceException(it.operationStatus.descriptionForErrors()))
                        } else {
                            updateExpenses(it.expensesData?.expenses)
                            callback.onResponse(call, it)
                        }
                    } ?: callback.onFailure(call, serviceCallManager.getParsingError("addExpense"))
                } else {
                    callback.onFailure(call, serviceCallManager.getHttpStatusError(response.code(), "addExpense"))
                }
            }
            override fun onFailure(call: Call<ExpensesResponse>, t: Throwable) {
                futureLookIsLoading.decrement()
                serviceCallManager.logException(t, 4, "addExpense", "Retrofit")
                callback.onFailure(call, t)
            }
        })
    }

    /**
     * Batch version of addExpense, sending the list wrapped in ExpenseData. The same cache
     * replacement applies on success.
     */
    fun addExpenses(expenses: List<Expense>, callback: ServiceCallback<ExpensesResponse>) {
        futureLookIsLoading.increment()
        serviceClientManager.futureLookExpenseAPI.addExpenses(ExpenseData(expenses)).enqueue(object: Callback<ExpensesResponse> {
            override fun onResponse(call: Call<ExpensesResponse>, response: Response<ExpensesResponse>) {
                futureLookIsLoading.decrement()
                if (response.isSuccessful) {
                    response.body()?.let {
                        if (!it.operationStatus.isSuccessful) {
                            callback.onFailure(call, ServiceException(it.operationStatus.descriptionForErrors()))
                        } else {
                            updateExpenses(it.expensesData?.expenses)
                            callback.onResponse(call, it)
                        }
                    } ?: callback.onFailure(call, serviceCallManager.getParsingError("addExpenses"))
                } else {
                    callback.onFailure(call, serviceCallManager.getHttpStatusError(response.code(), "addExpenses"))
                }
            }
            override fun onFailure(call: Call<ExpensesResponse>, t: Throwable) {
                futureLookIsLoading.decrement()
                serviceCallManager.logException(t, 4, "addExpenses", "Retrofit")
                callback.onFailure(call, t)
            }
        })
    }

    /**
     * Updates the expense with expenseId. A successful reply's list replaces the cache, and a
     * reply without expensesData stores null.
     */
    fun updateExpense(expenseId: String, expense: AddExpense, callback: ServiceCallback<ExpensesResponse>) {
        futureLookIsLoading.increment()
        serviceClientManager.futureLookExpenseAPI.updateExpense(expenseId,AddExpenseData(expense)).enqueue(object: Callback<ExpensesResponse> {
            override fun onResponse(call: Call<ExpensesResponse>, response: Response<ExpensesResponse>) {
                futureLookIsLoading.decrement()
                if (response.isSuccessful) {
                    response.body()?.let {
                        if (!it.operationStatus.isSuccessful) {
                            callback.onFailure(call, ServiceException(it.operationStatus.descriptionForErrors()))
                        } else {
                            updateExpenses(it.expensesData?.expenses)
                            callback.onResponse(call, it)
                        }
                    } ?: callback.onFailure(call, serviceCallManager.getParsingError("updateExpense"))
                } else {
                    callback.onFailure(call, serviceCallManager.getHttpStatusError(response.code(), "updateExpense"))
                }
            }
            override fun onFailure(call: Call<ExpensesResponse>, t: Throwable) {
                futureLookIsLoading.decrement()
                serviceCallManager.logException(t, 4, "updateExpense", "Retrofit")
                callback.onFailure(call, t)
            }
        })
    }

    /**
     * Deletes by id and stores the list the reply returns. Failures leave the cached expenses as
     * they were.
     */
    fun deleteExpense(expenseId: String, callback: ServiceCallback<ExpensesResponse>) {
        futureLookIsLoading.increment()
        serviceClientManager.futureLookExpenseAPI.deleteExpense(expenseId).enqueue(object: Callback<ExpensesResponse> {
            override fun onResponse(call: Call<ExpensesResponse>, response: Response<ExpensesResponse>) {
                futureLookIsLoading.decrement()
                if (response.isSuccessful) {
                    response.body()?.let {
                        if (!it.operationStatus.isSuccessful) {
                            callback.onFailure(call, ServiceException(it.operationStatus.descriptionForErrors()))
                        } else {
                            updateExpenses(it.expensesData?.expenses)
                            callback.onResponse(call, it)
                        }
                    } ?: callback.onFailure(call, serviceCallManager.getParsingError("deleteExpense"))
                } else {
                    callback.onFailure(call, serviceCallManager.getHttpStatusError(response.code(), "deleteExpense"))
                }
            }
            override fun onFailure(call: Call<ExpensesResponse>, t: Throwable) {
                futureLookIsLoading.decrement()
                serviceCallManager.logException(t, 4, "deleteExpense", "Retrofit")
                callback.onFailure(call, t)
            }
        })
    }

    /**
     * Public entry for storing expenses. A null list clears the cache, and non-null retries the
     * projection.
     */
    fun updateExpenses(expenses: List<Expense>?) {
        futureLookParams.setParmExpenses(expenses)
        fetchFutureLook()
    }

    /**
     * The list goes to callback but is not stored. When operationStatus reports failure, the
     * callback receives a ServiceException. Only this single page call is made.
     */
    fun getPayments(callback: DataManagerCallback<List<Payment>?>) {
        // A cached list answers synchronously with no busy count change.
        if (futureLookParams.payments != null) {
            callback.onResponse(futureLookParams.payments)
            return
        }
        futureLookIsLoading.increment()
        // Passes 100 and null to getScheduledPaymentsByPage. Only operationStatus is checked here,
        // because the ServiceCallback form already hands over a parsed PaymentsResponse.
        serviceCallManager.getScheduledPaymentsByPage(100, null, object : ServiceCallback<PaymentsResponse> {
            override fun onResponse(call: Call<PaymentsResponse>?, response: PaymentsResponse) {
                futureLookIsLoading.decrement()
                if (response.operationStatus.isSuccessful) {
                    callback.onResponse(response.paymentsData?.payments)
                } else {
                    callback.onFailure(ServiceException(response.operationStatus.descriptionForErrors()))
                }
            }
            override fun onFailure(call: Call<PaymentsResponse>?, t: Throwable) {
                futureLookIsLoading.decrement()
                serviceCallManager.logException(t, 4, "getPayments", "Retrofit")
                callback.onFailure(t)
            }
        })
    }

    /**
     * Called by the init observer every time dataManager's scheduled payments change, so a payment
     * edit elsewhere refreshes the projection. A null list blocks the projection until a list
     * arrives.
     */
    fun updatePayments(payments: List<Payment>?) {
        futureLookParams.setParmPayments(payments)
        fetchFutureLook()
    }

    /**
     * Builds the request from every account in dataManager's financial profile, the payments
     * converted by BrainUtils, and the expenses and incomes as stored. The params come from the
     * argument, which shadows the field of the same name. dataManager.userProfile must be set: a
     * null profile throws here, before any request.
     */
    fun getFutureLook(accountId: String, futureLookParams: FutureLookParams, callback: DataManagerCallback<FutureLook>) {
        val accounts = AccountUtils.allAccounts(dataManager.financialProfile.value)
        val brainAccounts: List<BrainAccount>? = BrainUtils.toBrainAccounts(accounts)
        val brainPayments: List<BrainPayment>? = BrainUtils.toBrainPayments(futureLookParams.payments)
        val brainUserProfile: BrainUserProfile = BrainUtils.toBrainUserProfile(dataManager.userProfile.value!!)
        val futureLookRequest = FutureLookRequest(brainAccounts,
                                                  futureLookParams.expenses,
                                                  futureLookParams.incomes,
                                                  brainPayments,
                                                  brainUserProfile)
        futureLookIsLoading.increment()
        brainServiceClientManager.brainAPI.getFutureLook(accountId, futureLookRequest).enqueue(object : Callback<FutureLookResponse?> {
            override fun onResponse(call: Call<FutureLookResponse?>, response: Response<FutureLookResponse?>) {
                futureLookIsLoading.decrement()
                if (response.isSuccessful) {
                    response.body()?.let {
                        if (it.operationStatus.isSuccessful) {
                            // A successful status is taken to carry futureLook. fetchFutureLook
                            // then posts it and marks the state Loaded.
                            callback.onResponse(it.futureLook!!)
                        } else {
                            callback.onFailure(ServiceException(it.operationStatus.descriptionForErrors()))
                        }
                    } ?: callback.onFailure(serviceCallManager.getParsingError("getFutureLook"))
                } else {
                    callback.onFailure(serviceCallManager.getHttpStatusError(response.code(), "getFutureLook"))
                }
            }
            override fun onFailure(call: Call<FutureLookResponse?>, t: Throwable) {
                futureLookIsLoading.decrement()
                serviceCallManager.logException(t, 4, "getFutureLook", "Retrofit")
                callback.onFailure(t)
            }
        })
    }

    /**
     * Passes the brain service's item response straight to the caller. It changes no cached list,
     * state or projection.
     */
    fun getFutureLookItems(accountId: String, callback: ServiceCallback<FutureLookItemsResponse>) {
        futureLookIsLoading.increment()
        brainServiceClientManager.brainAPI.getFutureLookItems(accountId).enqueue(object : Callback<FutureLookItemsResponse?> {
            override fun onResponse(call: Call<FutureLookItemsResponse?>, response: Response<FutureLookItemsResponse?>) {
                futureLookIsLoading.decrement()
                if (response.isSuccessful) {
                    response.body()?.let {
                        if (it.operationStatus.isSuccessful) {
                            callback.onResponse(call, it)
                        } else {
                            callback.onFailure(call, ServiceException(it.operationStatus.descriptionForErrors()))
                        }
                    } ?: callback.onFailure(call, serviceCallManager.getParsingError("getFutureLookItems"))
                } else {
                    callback.onFailure(call, serviceCallManager.getHttpStatusError(response.code(), "getFutureLookItems"))
                }
            }
            override fun onFailure(call: Call<FutureLookItemsResponse?>, t: Throwable) {
                futureLookIsLoading.decrement()
                serviceCallManager.logException(t, 4, "getFutureLookItems", "Retrofit")
                callback.onFailure(call, t)
            }
        })
    }

    /**
     * With no account selected there is nothing on the server to clear, so the local data is
     * cleared and a success is synthesized synchronously with a null call.
     */
    fun clearFutureLook(callback: ServiceCallback<BooleanResponse>) {
        if (primaryCheckingAccountId == null) {
            clearFutureLookData()
            callback.onResponse(null, BooleanResponse(Success(true), OperationStatus(null, null, true)))
            return
        }
        futureLookIsLoading.increment()
        serviceClientManager.profileAPI.clearFutureLook().enqueue(object : Callback<BooleanResponse?> {
            override fun onResponse(call: Call<BooleanResponse?>, response: Response<BooleanResponse?>) {
                futureLookIsLoading.decrement()
                if (response.isSuccessful) {
                    response.body()?.let {
                        if (it.operationStatus.isSuccessful) {
                            // Local data is cleared only after the server confirms. On any
                            // failure, the cache, state and projection stay as they were.
                            clearFutureLookData()
                            callback.onResponse(call, it)
                        } else {
                            callback.onFailure(call, ServiceException(it.operationStatus.descriptionForErrors()))
                        }
                    } ?: callback.onFailure(call, serviceCallManager.getParsingError("clearFutureLook"))
                } else {
                    callback.onFailure(call, serviceCallManager.getHttpStatusError(response.code(), "clearFutureLook"))
                }
            }
            override fun onFailure(call: Call<BooleanResponse?>, t: Throwable) {
                futureLookIsLoading.decrement()
                serviceCallManager.logException(t, 4, "clearFutureLook", "Retrofit")
                callback.onFailure(call, t)
            }
        })
    }

    /**
     * Public increment of the shared busy count. Each call must be matched by clearLoading, or the
     * indicator stays busy.
     */
    fun setLoading() {
        futureLookIsLoading.increment()
    }

    /**
     * Counterpart of setLoading. Calling it without a prior setLoading unbalances the count.
     */
    fun clearLoading() {
        futureLookIsLoading.decrement()
    }

    companion object {
        private const val TAG = "FutureLookDataManager"
        private var sharedInstance: FutureLookDataManager? = null

        /**
         * Synchronized so concurrent first calls build one instance. The dataManager argument is
         * used only for ServiceCallManager, while the constructor takes DataManager.instance. On
         * later calls the argument is ignored.
         */
        fun getInstance(dataManager: DataManager): FutureLookDataManager {
            synchronized(this) {
                if (sharedInstance == null) {
                    sharedInstance = FutureLookDataManager(
                        ServiceClientManager.instance,
                        BrainServiceClientManager.getInstance(),
                        DataManager.instance,
                        CredentialsManager.getInstance()
                    )
                    // Set inside the lock before the instance is returned, so no caller of
                    // getInstance sees serviceCallManager unassigned.
                    sharedInstance!!.serviceCallManager = ServiceCallManager.getInstance(dataManager)
                }
                return sharedInstance!!
            }
        }
    }
}
