/*
 * Keeps the app's account data in one process-wide object and hands it to the UI as LiveData that
 * can be observed. The fetch methods call ServiceCallManager, and every answer goes through a set
 * method that posts the value. Posted values reach observers later, on the main thread. Observers
 * registered in init chain the loads together: a non-null financial profile syncs the stored
 * widget balances and requests actions, a non-null user profile re-applies message dismissals or
 * loads messages and shortcuts, and every features post rebuilds the shortcuts profile. The Widget
 * region keeps a Room balances table matched to server data and then broadcasts a widget refresh.
 */
package com.eltavo.app.managers

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.eltavo.app.PFApplication
import com.eltavo.app.enums.PrefUtilsKeys
import com.eltavo.app.enums.UIFlags
import com.eltavo.app.extensions.forceRefresh
import com.eltavo.app.models.AccountsProfileResponse
import com.eltavo.app.models.Achievement
import com.eltavo.app.models.Action
import com.eltavo.app.models.ActionResponse
import com.eltavo.app.models.AddUpdateGoalRequest
import com.eltavo.app.models.AdobeBanner
import com.eltavo.app.models.Balance
import com.eltavo.app.models.BalancesDao
import com.eltavo.app.models.EditGoalResponse
import com.eltavo.app.models.Feature
import com.eltavo.app.models.FeaturesProfileResponse
import com.eltavo.app.models.FinancialProfile
import com.eltavo.app.models.GenerateWidgetTokenResponse
import com.eltavo.app.models.GoalsProfile
import com.eltavo.app.models.GoalsSummaryResponse
import com.eltavo.app.models.Message
import com.eltavo.app.models.MessagesProfileResponse
import com.eltavo.app.models.PFDatabase
import com.eltavo.app.models.Payee
import com.eltavo.app.models.PaymentsHistory
import com.eltavo.app.models.PaymentsProfile
import com.eltavo.app.models.PaymentsProfileResponse
import com.eltavo.app.models.PaymentsScheduled
import com.eltavo.app.models.RefreshGoalResponse
import com.eltavo.app.models.ShortcutsProfile
import com.eltavo.app.models.ShortcutsProfileResponse
import com.eltavo.app.models.SiteProfile
import com.eltavo.app.models.SiteProfileResponse
import com.eltavo.app.models.TransactionsList
import com.eltavo.app.models.UserProfile
import com.eltavo.app.models.UserProfileResponse
import com.eltavo.app.models.WidgetProfile
import com.eltavo.app.models.WidgetProfileResponse
import com.eltavo.app.restservices.GetAchievementsFlagResponse
import com.eltavo.app.restservices.GetAchievementsResponse
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.settings.Config
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.PrefUtils
import com.eltavo.app.utils.UserProfileUtils
import com.eltavo.app.widget.WidgetProvider
import java.util.ArrayList
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Call

/**
 * The constructor is private, so the companion's instance getter is the only way in, and the init
 * side effects (database, widget schedule, forever observers) happen once per process.
 */
class DataManager private constructor() {

    /**
     * Property initializers and init blocks run in the order they are declared, so this exists
     * before the init block's observers start fetching through it.
     */
    val serviceCallManager: ServiceCallManager =
        ServiceCallManager.getInstance(this)

    /**
     * Each value below uses the same pattern: a private MutableLiveData written with postValue, so
     * any thread may write it, and a read-only LiveData getter for observers. A read of value just
     * after a post can still return the older value until the main thread applies the post.
     */
    private val _siteProfile = MutableLiveData<SiteProfile?>()
    val siteProfile: LiveData<SiteProfile?> get() = _siteProfile
    /**
     * Null after a successful fetch, the throwable's message after a failed one; a failure leaves
     * the last site profile in place.
     */
    private val _siteProfileFetchError = MutableLiveData<String?>()
    val siteProfileFetchError: LiveData<String?> get() = _siteProfileFetchError

    private val _userProfile = MutableLiveData<UserProfile?>()
    val userProfile: LiveData<UserProfile?> get() = _userProfile
    /**
     * Cleared to null on success; on failure the user profile is also set to null, so both values
     * change together.
     */
    private val _userProfileFetchError = MutableLiveData<String?>()
    val userProfileFetchError: LiveData<String?> get() = _userProfileFetchError
    private val _financialProfile = MutableLiveData<FinancialProfile?>()
    val financialProfile: LiveData<FinancialProfile?> get() = _financialProfile
    private val _financialProfileFetchError = MutableLiveData<String?>()
    val financialProfileFetchError: LiveData<String?> get() = _financialProfileFetchError

    private val _features = MutableLiveData<List<Feature>?>()
    val features: LiveData<List<Feature>?> get() = _features

    private val _messages = MutableLiveData<List<Message>?>()
    val messages: LiveData<List<Message>?> get() = _messages

    /**
     * These three are plain objects, not LiveData; clearProfiles empties them through their own
     * setters.
     */
    var transactions = TransactionsList()
    var completedPayments = PaymentsHistory()
    var scheduledPayments = PaymentsScheduled()
    private val _payeeList = MutableLiveData<List<Payee>?>()
    val payeeList: LiveData<List<Payee>?> get() = _payeeList
    private val _actions = MutableLiveData<List<Action>?>()
    val actions: LiveData<List<Action>?> get() = _actions

    /**
     * Both goals and goalsLoading live on this object, and the init block observes goalsLoading to
     * decide when to load achievements.
     */
    val goalsProfile = GoalsProfile()
    private val _achievements = MutableLiveData<List<Achievement>?>()
    val achievements: LiveData<List<Achievement>?> get() = _achievements

    private val _paymentsProfile = MutableLiveData<PaymentsProfile?>()
    val paymentsProfile: LiveData<PaymentsProfile?> get() = _paymentsProfile

    private val _shortcutsProfile = MutableLiveData<ShortcutsProfile?>()
    val shortcutsProfile: LiveData<ShortcutsProfile?> get() = _shortcutsProfile
    // The profile last posted: features that land before that post must not drop it
    private var postedShortcutsProfile: ShortcutsProfile? = null

    private val _adobeBanners = MutableLiveData<List<AdobeBanner>?>()
    val adobeBanners: LiveData<List<AdobeBanner>?> get() = _adobeBanners
    // The list last posted: an offer added before that post lands on the main thread must not drop it
    private var postedAdobeBanners: List<AdobeBanner>? = null

    /**
     * A plain ArrayList with no locking; the public getter returns this same list typed as
     * read-only, so readers see later adds and clears.
     */
    private val _needsResyncAccounts: MutableList<String> = ArrayList()
    val needsResyncAccounts: List<String>
        get() = _needsResyncAccounts

    fun clearResyncAccounts() {
        _needsResyncAccounts.clear()
    }

    /**
     * Doesn't check for an existing entry, so adding the same account id twice keeps both copies.
     */
    fun addResyncAccount(accountId: String) {
        _needsResyncAccounts.add(accountId)
    }

    /**
     * Starts false and changes only through the setter below, which posts, so the new value shows
     * up on the main thread later.
     */
    private val _transactionRefreshNeeded = MutableLiveData(false)
    val transactionRefreshNeeded: LiveData<Boolean> get() = _transactionRefreshNeeded

    fun setTransactionRefreshNeeded(transactionRefreshNeeded: Boolean) {
        _transactionRefreshNeeded.postValue(transactionRefreshNeeded)
    }

    private val _transactionByDateRangeRefreshNeeded = MutableLiveData(false)
    val transactionByDateRangeRefreshNeeded: LiveData<Boolean> get() = _transactionByDateRangeRefreshNeeded

    fun setTransactionByDateRangeRefreshNeeded(transactionByDateRangeRefreshNeeded: Boolean) {
        _transactionByDateRangeRefreshNeeded.postValue(transactionByDateRangeRefreshNeeded)
    }

    private val _promotionCompleted = MutableLiveData(false)

    val promotionCompleted: LiveData<Boolean> get() = _promotionCompleted

    fun setPromotionCompleted(promotionCompleted: Boolean) {
        _promotionCompleted.postValue(promotionCompleted)
    }

    /**
     * Set once in init, but nullable, so every balance method goes through ?. and simply does
     * nothing when either is missing.
     */
    var pfDatabase: PFDatabase? = null
    var balancesDao: BalancesDao? = null
    private var balancesNetworkDataSource: BalancesNetworkDataSource? = null

    init {
        // The application context is used so the database and widget lookups don't hold on to any
        // Activity.
        val appContext: Context = PFApplication.getApplication()
        pfDatabase = PFDatabase.getDatabase(appContext)
        balancesDao = pfDatabase?.balancesDao()
        balancesNetworkDataSource = BalancesNetworkDataSource(Config.instance)
        val provider = ComponentName(appContext, WidgetProvider.getClass(appContext))
        // getAppWidgetIds may return null; "?.isNotEmpty() == true" turns null into false, so with
        // no widget placed the recurring balance fetch is cancelled, not scheduled.
        if (AppWidgetManager.getInstance(appContext).getAppWidgetIds(provider)?.isNotEmpty() == true) {
            balancesNetworkDataSource?.scheduleRecurringFetchBalancesSync()
        } else {
            balancesNetworkDataSource?.cancelRecurringFetchBalancesSync()
        }

        // observeForever has no lifecycle owner, so these observers stay registered for the
        // singleton's whole life. observeForever must be called on the main thread, so the first
        // access to instance has to happen there.
        financialProfile.observeForever {
            if (it != null) {
                // syncBalances runs Room reads and writes, which Room rejects on the main thread
                // by default, so it runs on the IO dispatcher.
                GlobalScope.launch(Dispatchers.IO) {
                    syncBalances()
                }
                // fetchActions needs the financial profile, the user profile and goal summaries
                // all present. Each of the three loads calls it, so whichever lands last is the
                // call that actually sends the request.
                fetchActions()
            }
        }

        userProfile.observeForever {
            if (it != null) {
                GlobalScope.launch(Dispatchers.IO) {
                    // Re-apply the dismiss flags to cached messages, otherwise load messages and shortcuts
                    val currentMessages = messages.value
                    // When this observer runs, the new profile is already in _userProfile.value,
                    // so setMessages filters with the new profile's dismiss flags.
                    if (currentMessages != null) {
                        setMessages(currentMessages)
                    } else {
                        fetchMessagesProfile()
                        fetchShortcutsProfile()
                    }
                }
                fetchActions()
            }
        }

        // Runs on every goalsLoading post. Achievements are requested only when goals have loaded
        // and the loading collection is empty; null posts and non-empty collections are ignored.
        goalsProfile.goalsLoading.observeForever {
            if (it != null) {
                if (goalsProfile.goals.value != null && it.isEmpty()) {
                    getAchievements(null)
                }
            }
        }

        features.observeForever {
            // A null features post becomes an empty list, so clearing features still rebuilds the
            // shortcuts profile with no feature shortcuts instead of posting null.
            setFeatureShortcuts(it ?: emptyList())
        }
    }

    /**
     * On success the profile is posted and the error cleared. On failure only the error is posted,
     * so observers keep the last good site profile.
     */
    fun fetchSiteProfile(from: String) {
        serviceCallManager.getSiteProfile(Config.instance.siteId, object : ServiceCallback<SiteProfileResponse> {
            override fun onResponse(call: Call<SiteProfileResponse>?, response: SiteProfileResponse) {
                _siteProfile.postValue(response.data)
                _siteProfileFetchError.postValue(null)
            }

            override fun onFailure(call: Call<SiteProfileResponse>?, t: Throwable) {
                _siteProfileFetchError.postValue(t.message)
            }
        })
    }

    /**
     * Resets the per-user data to null or false. Null profiles are skipped by the init observers,
     * so clearing starts no refetch. setFeatures(null) still reaches setFeatureShortcuts through
     * the features observer, and the site profile is left as it is.
     */
    fun clearProfiles() {
        setTransactionRefreshNeeded(false)
        setTransactionByDateRangeRefreshNeeded(false)
        transactions.setTransactions(null, false)
        transactions.setTransactionsByDateRange(null)
        completedPayments.setPayments(null, false)
        scheduledPayments.setPayments(null, false)
        setPayeeList(null)
        setUserProfile(null)
        setFinancialProfile(null, false)
        goalsProfile.clear()
        setAchievements(null)
        setFeatures(null)
        setMessages(null)
        setActions(null)
        setPaymentsProfile(null)
        setAdobeBanners(null)
    }

    /**
     * Sends six independent requests with no set completion order. Values that depend on several
     * of them, such as actions and goal refetches, are put together by the observers and
     * setFinancialProfile as each answer lands.
     */
    fun fetchProfiles() {
        fetchUserProfile()
        fetchAccountsProfile()
        fetchFeaturesProfile()
        fetchPaymentsProfile()
        fetchGoals()
        generateWidgetToken()
    }

    /**
     * Does nothing when there is no application context. The stored timestamp is only read here,
     * and both callbacks are empty, so this method keeps nothing from the response.
     */
    private fun generateWidgetToken() {
        PFApplication.context?.let {
            val widgetTokenTimestamp: Long = PrefUtils.getSharedPrefLong(it, PrefUtilsKeys.WidgetTokenTimestamp.key)
            val now = Date().time
            // The token is regenerated at most once a day
            if (now - widgetTokenTimestamp < 24 * 60 * 60 * 1000){
                // let is inline, so this return leaves generateWidgetToken itself, not just the
                // lambda.
                return
            }

            serviceCallManager.generateWidgetToken(object : ServiceCallback<GenerateWidgetTokenResponse> {
                override fun onResponse(call: Call<GenerateWidgetTokenResponse>?, response: GenerateWidgetTokenResponse) { }
                override fun onFailure(call: Call<GenerateWidgetTokenResponse>?, t: Throwable) { }
            })
        }
    }

    /**
     * A failure posts a null user profile, which the init observer skips, so no messages,
     * shortcuts or actions are requested on the back of a failed load.
     */
    private fun fetchUserProfile() {
        serviceCallManager.getUserProfile(object : ServiceCallback<UserProfileResponse> {
            override fun onResponse(call: Call<UserProfileResponse>?, response: UserProfileResponse) {
                setUserProfile(response.userProfileData?.userProfile)
                _userProfileFetchError.postValue(null)
            }

            override fun onFailure(call: Call<UserProfileResponse>?, t: Throwable) {
                setUserProfile(null)
                _userProfileFetchError.postValue(t.message)
            }
        })
    }

    fun setUserProfile(userProfile: UserProfile?) {
        _userProfile.postValue(userProfile)
    }

    fun refreshUserProfile() {
        _userProfile.forceRefresh()
    }


    private fun fetchAccountsProfile() {
        serviceCallManager.getAccountsProfile(object : ServiceCallback<AccountsProfileResponse> {
            override fun onResponse(call: Call<AccountsProfileResponse>?, response: AccountsProfileResponse) {
                // false means goals are refetched only when a goal's parent account balance
                // changed (see setFinancialProfile).
                setFinancialProfile(response.accountsProfileData?.financialProfile, false)
                serviceCallManager.refreshExternalAccounts(null)
                _financialProfileFetchError.postValue(null)
            }

            override fun onFailure(call: Call<AccountsProfileResponse>?, t: Throwable) {
                setFinancialProfile(null, false)
                _financialProfileFetchError.postValue(t.message)
            }
        })
    }

    /**
     * The old profile is read from value before the post, so it is whatever was last applied on
     * the main thread. If refetchGoals is true the comparison is skipped and goals are fetched. If
     * the new profile is null, goals are never refetched here.
     */
    fun setFinancialProfile(newFinancialProfile: FinancialProfile?, refetchGoals: Boolean = false) {
        var goalsNeedRefetch = refetchGoals
        val oldFinancialProfile = financialProfile.value
        _financialProfile.postValue(newFinancialProfile)

        if (newFinancialProfile != null && !goalsNeedRefetch) {
            // Each goal's parent account is looked up in both profiles. Example: old
            // availableBalance 100.0 and new 120.0 mark a refetch. Accounts missing from either
            // profile are skipped, and several changed accounts still lead to one fetchGoals.
            goalsProfile.goals.value?.forEach { goal ->
                val newAccount = newFinancialProfile.let { AccountUtils.getAccount(it, goal.parentAccountId) }
                newAccount?.let {
                    val oldAccount = AccountUtils.getAccount(oldFinancialProfile, goal.parentAccountId)
                    if (oldAccount != null) {
                        if (newAccount.availableBalance != oldAccount.availableBalance) {
                            goalsNeedRefetch = true
                        }
                    }
                }
            }
        }
        if (goalsNeedRefetch) {
            fetchGoals()
        }
    }

    fun setPayeeList(payees: List<Payee>?) {
        _payeeList.postValue(payees)
    }

    /**
     * A failure posts null features, which the init observer turns into an empty list for the
     * shortcuts profile.
     */
    fun fetchFeaturesProfile() {
        serviceCallManager.getFeaturesProfile(object : ServiceCallback<FeaturesProfileResponse> {
            override fun onResponse(call: Call<FeaturesProfileResponse>?, response: FeaturesProfileResponse) {
                setFeatures(response.featuresProfileData)
            }

            override fun onFailure(call: Call<FeaturesProfileResponse>?, t: Throwable) {
                setFeatures(null)
            }
        })
    }

    fun setFeatures(features: List<Feature>?) {
        _features.postValue(features)
    }

    private fun fetchMessagesProfile() {
        serviceCallManager.getMessagesProfile(object : ServiceCallback<MessagesProfileResponse> {
            override fun onResponse(call: Call<MessagesProfileResponse>?, response: MessagesProfileResponse) {
                // setMessages removes messages the user profile marks as dismissed before posting.
                setMessages(response.messagesProfileData?.messagesProfile)
            }

            override fun onFailure(call: Call<MessagesProfileResponse>?, t: Throwable) {
                setMessages(null)
            }
        })
    }

    //region goals
    private fun fetchGoals() {
        // Goal summaries are stored first, then each goal is refreshed on its own. fetchActions is
        // called last because goal summaries are one of its three inputs. A failure clears both
        // the summaries and the goal list.
        serviceCallManager.getGoalsSummary(object : ServiceCallback<GoalsSummaryResponse> {
            override fun onResponse(call: Call<GoalsSummaryResponse>?, response: GoalsSummaryResponse) {
                goalsProfile.setFromGoalSummaries(response.data.goalSummaries)
                val goalIds = response.data.goalSummaries.map { it.goalId }.toList()
                refreshGoals(goalIds)
                fetchActions()
            }

            override fun onFailure(call: Call<GoalsSummaryResponse>?, t: Throwable) {
                goalsProfile.setFromGoalSummaries(null)
                goalsProfile.setFromGoalsList(null)
            }
        })
    }

    /**
     * Each id starts its own request. With no ids nothing is refreshed, so achievements are
     * cleared directly instead.
     */
    fun refreshGoals(goalIds: List<String>) {
        goalIds.forEach { refreshGoal(it) }
        if (goalIds.isEmpty()) {
            setAchievements(null)
        }
    }

    fun refreshGoal(goalId: String) {
        // Marked as loading before the request. Success and failure both end in updateGoal,
        // failure with a null goal.
        goalsProfile.setGoalLoading(goalId, true)
        serviceCallManager.refreshGoal(goalId, object : ServiceCallback<RefreshGoalResponse> {
            override fun onResponse(call: Call<RefreshGoalResponse>?, response: RefreshGoalResponse) {
                goalsProfile.updateGoal(goalId, response.goal)
            }

            override fun onFailure(call: Call<RefreshGoalResponse>?, t: Throwable) {
                goalsProfile.updateGoal(goalId, null)
            }
        })
    }

    /**
     * A response with a non-success status becomes onFailure with a bare Throwable, whose message
     * is null. On success the returned list is applied at once, then summaries are refetched, and
     * the caller is told before that refetch finishes.
     */
    fun deleteGoal(goalId: String, deleteCallback: ServiceCallback<EditGoalResponse>) {
        serviceCallManager.deleteGoal(goalId, object : ServiceCallback<EditGoalResponse> {
            override fun onResponse(call: Call<EditGoalResponse>?, response: EditGoalResponse) {
                if (response.operationStatus.isSuccess) {
                    goalsProfile.setFromGoalsList(response.goals)
                    fetchGoals()
                    deleteCallback.onResponse(call, response)
                } else {
                    deleteCallback.onFailure(call, Throwable())
                }
            }

            override fun onFailure(call: Call<EditGoalResponse>?, t: Throwable) {
                deleteCallback.onFailure(call, t)
            }
        })
    }

    /**
     * Unlike add and delete, a successful update doesn't apply the returned goals locally; it only
     * refetches.
     */
    fun updateGoal(goalId: String, request: AddUpdateGoalRequest, callback: ServiceCallback<EditGoalResponse>) {
        serviceCallManager.updateGoal(goalId, request, object : ServiceCallback<EditGoalResponse> {
            override fun onResponse(call: Call<EditGoalResponse>?, response: EditGoalResponse) {
                if (response.operationStatus.isSuccess) {
                    fetchGoals()
                    callback.onResponse(call, response)
                } else {
                    callback.onFailure(call, Throwable())
                }
            }

            override fun onFailure(call: Call<EditGoalResponse>?, t: Throwable) {
                callback.onFailure(call, t)
            }
        })
    }

    fun addGoal(manageGoal: AddUpdateGoalRequest, callback: ServiceCallback<EditGoalResponse>) {
        serviceCallManager.addGoal(manageGoal, object : ServiceCallback<EditGoalResponse> {
            override fun onResponse(call: Call<EditGoalResponse>?, response: EditGoalResponse) {
                if (response.operationStatus.isSuccess) {
                    goalsProfile.setFromGoalsList(response.goals)
                    fetchGoals()
                    callback.onResponse(call, response)
                } else {
                    callback.onFailure(call, Throwable())
                }
            }

            override fun onFailure(call: Call<EditGoalResponse>?, t: Throwable) {
                callback.onFailure(call, t)
            }
        })
    }

    /**
     * When the response carries no achievements list, the previous value is left alone; a failed
     * call clears it. The init observer passes a null callback.
     */
    private fun getAchievements(callback: ServiceCallback<GetAchievementsResponse>?) {
        serviceCallManager.fetchAchievementsForUser(object : ServiceCallback<GetAchievementsResponse> {
            override fun onResponse(call: Call<GetAchievementsResponse>?, response: GetAchievementsResponse) {
                response.achievements?.let { setAchievements(it) }
                callback?.onResponse(call, response)
            }

            override fun onFailure(call: Call<GetAchievementsResponse>?, t: Throwable) {
                setAchievements(null)
                callback?.onFailure(call, t)
            }
        })
    }

    /**
     * Passes the result straight through; the local achievements list isn't changed or refetched
     * here.
     */
    fun setUIFlagForAchievement(achievementId: String, uiFlag: String, callback: ServiceCallback<GetAchievementsFlagResponse>) {
        serviceCallManager.addUIFlagAchievements(achievementId, uiFlag, object : ServiceCallback<GetAchievementsFlagResponse> {
            override fun onResponse(call: Call<GetAchievementsFlagResponse>?, response: GetAchievementsFlagResponse) {
                callback.onResponse(call, response)
            }

            override fun onFailure(call: Call<GetAchievementsFlagResponse>?, t: Throwable) {
                callback.onFailure(call, t)
            }
        })
    }

    private fun setAchievements(achievements: List<Achievement>?) {
        _achievements.postValue(achievements)
    }


    // region Payments

    private fun fetchPaymentsProfile() {
        serviceCallManager.getPaymentsProfile(object : ServiceCallback<PaymentsProfileResponse> {
            override fun onResponse(call: Call<PaymentsProfileResponse>?, response: PaymentsProfileResponse) {
                setPaymentsProfile(response.paymentsProfileData)
            }

            override fun onFailure(call: Call<PaymentsProfileResponse>?, t: Throwable) {
                setPaymentsProfile(null)
            }
        })
    }

    /**
     * Null comes from clearProfiles or a failed payments fetch.
     */
    private fun setPaymentsProfile(paymentsProfile: PaymentsProfile?) {
        _paymentsProfile.postValue(paymentsProfile)
    }
    // endregion Payments


    fun setMessages(messages: List<Message>?) {
        // Dismissed ids are the user profile's UI flags that start with DismissMessage.flag, with
        // that prefix removed; for a prefix P, a flag "P42" yields "42". With no user profile
        // loaded yet, the helpers get null flags. The userProfile observer calls this again once a
        // profile lands.
        if (messages != null) {
            val dismissedMessages = UserProfileUtils.removePrefixFromUIFlags(UserProfileUtils.getUIFlagsWithPrefix(_userProfile.value?.uiFlags, UIFlags.DismissMessage.flag), UIFlags.DismissMessage.flag)

            _messages.postValue(Message.pruneMessages(messages, dismissedMessages))
        } else {
            _messages.postValue(messages)
        }
    }

    fun setActions(actions: List<Action>?) {
        if (actions != null) {
            // Same derivation as setMessages, with the DismissToDo prefix. Example: dismissed ids
            // ["a1"] and actions a1, a2 post only [a2].
            val dismissedActions = UserProfileUtils.removePrefixFromUIFlags(UserProfileUtils.getUIFlagsWithPrefix(_userProfile.value?.uiFlags, UIFlags.DismissToDo.flag), UIFlags.DismissToDo.flag)

            _actions.postValue(actions.filter { !dismissedActions.contains(it.actionId) })
        } else {
            _actions.postValue(actions)
        }
    }

    fun fetchActions() {
        // The nested lets return silently when any of the three inputs is missing. A new
        // BrainServiceCallManager is built on each call, and both callbacks are empty, so this
        // method itself posts nothing.
        financialProfile.value?.let { financialProfile ->
            userProfile.value?.let { userProfile ->
                goalsProfile.getGoalSummaries()?.let { goals ->
                    BrainServiceCallManager(BrainServiceClientManager.getInstance(), this).apply {
                        getActions(financialProfile, userProfile, goals, object : ServiceCallback<ActionResponse> {
                            override fun onResponse(call: Call<ActionResponse>?, response: ActionResponse) { }

                            override fun onFailure(call: Call<ActionResponse>?, t: Throwable) { }
                        })
                    }
                }
            }
        }
    }

    // region Widget

    fun getBalances(): List<Balance> {
        // A synchronous Room query, so callers have to be off the main thread; fetchBalances calls
        // it from its IO coroutine.
        return balancesDao?.selectAll() ?: emptyList()
    }

    val balancesObservable: LiveData<List<Balance>>?
        get() = balancesDao?.selectAllObservable()

    fun fetchBalances(callback: NetworkQueueCallback?) {
        // Errors become an Error carrying the throwable's message; success is reported only after
        // the table is merged.
        balancesNetworkDataSource?.fetchBalances(serviceCallManager, object : ServiceCallback<WidgetProfileResponse> {
            override fun onResponse(call: Call<WidgetProfileResponse>?, response: WidgetProfileResponse) {

                GlobalScope.launch(Dispatchers.IO) {

                    balancesDao?.let { dao ->
                        val balanceAccounts: MutableList<WidgetProfile> = ArrayList()
                        // All five account categories are flattened into one list, and a missing
                        // category is skipped.
                        response.widgetAccountsProfile?.widgetAccounts?.cash?.accounts?.let { balanceAccounts.addAll(it) }
                        response.widgetAccountsProfile?.widgetAccounts?.creditCard?.accounts?.let { balanceAccounts.addAll(it) }
                        response.widgetAccountsProfile?.widgetAccounts?.loan?.accounts?.let { balanceAccounts.addAll(it) }
                        response.widgetAccountsProfile?.widgetAccounts?.brokerage?.accounts?.let { balanceAccounts.addAll(it) }
                        response.widgetAccountsProfile?.widgetAccounts?.retirement?.accounts?.let { balanceAccounts.addAll(it) }

                        // The stored rows are read before the transaction so each server account
                        // can be matched to its stored row by id.
                        val offlineBalances = getBalances()

                        pfDatabase?.runInTransaction {
                            for (balanceAccount in balanceAccounts) {
                                // Linear search per account, so the merge is quadratic in the
                                // number of accounts.
                                val offlineBalance = offlineBalances.firstOrNull { it.id == balanceAccount.id }
                                val balance = Balance(
                                        balanceAccount.id,
                                        balanceAccount.name,
                                        balanceAccount.type,
                                        balanceAccount.isActive,
                                        if (AccountUtils.isCashAccount(balanceAccount.type)) {
                                            balanceAccount.availableBalance ?: 0.0
                                        } else {
                                            balanceAccount.balance
                                        },
                                        balanceAccount.availableBalance,
                                        balanceAccount.status,
                                        balanceAccount.availableCredit,
                                        balanceAccount.paymentDueDate,
                                        balanceAccount.loanType,
                                        balanceAccount.cashType,
                                        balanceAccount.retirementType,
                                        balanceAccount.brokerageType,
                                        offlineBalance?.let {
                                            // This value comes from the stored row, using the same
                                            // cash rule; an account seen for the first time gets
                                            // 0.0.
                                            if (AccountUtils.isCashAccount(it.type)) it.availableBalance ?: 0.0 else it.balance
                                        } ?: 0.0,
                                        balanceAccount.number,
                                        if (offlineBalance != null) offlineBalance.isHidden else false
                                )

                                // A known id is updated and a new id is inserted, so the row's
                                // identity stays the same across syncs.
                                if (offlineBalance != null) {
                                    dao.updateBalance(balance)
                                } else {
                                    dao.insert(balance)
                                }
                            }

                            // Stored rows whose id is absent from the response are deleted, so the
                            // table mirrors the server list.
                            for (balance in offlineBalances) {
                                if (balanceAccounts.firstOrNull { it.id == balance.id } == null) {
                                    dao.delete(balance)
                                }
                            }
                            // These three steps run inside the transaction block, so the
                            // timestamp, the widget broadcast and onSuccess happen before the
                            // transaction commits.
                            updateBalanceRefreshTimestamp()
                            refreshWidget()
                            callback?.onSuccess()
                        }
                    }
                }

            }

            override fun onFailure(call: Call<WidgetProfileResponse>?, t: Throwable) {
                callback?.onError(Error(t.message))
            }
        })
    }

    /**
     * Builds rows from the internal accounts of the current financial profile. Every type uses
     * balance ?: 0.0, and the hidden flag comes from the account, not from the stored row.
     */
    private fun syncBalances() {
        balancesDao?.let { dao ->
            val balanceAccounts = AccountUtils.internalAccounts(AccountUtils.accounts(financialProfile.value))
            val offlineBalances = dao.selectAll()

            pfDatabase?.runInTransaction {
                val balances = balanceAccounts.map { balanceAccount ->
                    Balance(
                            balanceAccount.accountId,
                            balanceAccount.name,
                            balanceAccount.type,
                            balanceAccount.isAccountActive(),
                            balanceAccount.balance ?: 0.0,
                            balanceAccount.availableBalance,
                            balanceAccount.status,
                            balanceAccount.availableCredit,
                            balanceAccount.paymentDueDate,
                            balanceAccount.loanType,
                            balanceAccount.cashType,
                            balanceAccount.retirementType,
                            balanceAccount.brokerageType,
                            if (balanceAccount.isCashAccount()) {
                                // For cash accounts the previously stored availableBalance is
                                // carried over (0.0 when absent); for other types the stored
                                // balance is carried over and may be null.
                                offlineBalances.firstOrNull { it.id == balanceAccount.accountId }?.availableBalance ?: 0.0
                            } else {
                                offlineBalances.firstOrNull { it.id == balanceAccount.accountId }?.balance
                            },
                            balanceAccount.number,
                            balanceAccount.isHidden
                    )
                }

                // Writes every row in one call, with no separate update path as in fetchBalances.
                dao.insertAll(balances)

                for (balance in offlineBalances) {
                    // Stored rows with no matching internal account are removed, so accounts
                    // dropped from the profile leave the widget table.
                    if (balanceAccounts.firstOrNull { it.accountId == balance.id } == null) {
                        dao.delete(balance)
                    }
                }
                updateBalanceRefreshTimestamp()
                refreshWidget()
            }
        }
    }

    private fun updateBalanceRefreshTimestamp() {
        val prefs = SharedPreferencesManager.instance
        val editor = prefs.editor
        // apply() writes to disk asynchronously, but the new value is visible in memory at once.
        editor.putLong("timestamp.balance.lastUpdated", Date().time)
        editor.apply()
    }

    private fun refreshWidget() {
        val application = PFApplication.getApplication()
        // The intent is limited to this app's package and carries the "widget.refresh" action for
        // the widget provider's receiver.
        val intent = WidgetProvider.getClassIntent(application).apply {
            setPackage(application.packageName)
            action = "widget.refresh"
        }
        application.sendBroadcast(intent)
    }

    // endregion Widget

    // region Shortcuts

    private fun fetchShortcutsProfile() {
        serviceCallManager.getShortcutsProfile(object : ServiceCallback<ShortcutsProfileResponse> {
            override fun onResponse(call: Call<ShortcutsProfileResponse>?, response: ShortcutsProfileResponse) {
                // A null profile or a failed call ends up as an empty profile, not null; see
                // setShortcutsProfile.
                setShortcutsProfile(response.shortcutsProfileData)
            }

            override fun onFailure(call: Call<ShortcutsProfileResponse>?, t: Throwable) {
                setShortcutsProfile(null)
            }
        })
    }

    /**
     * Null becomes an empty profile with all three flags false. A non-null profile is kept as a
     * copy, so later feature edits don't change the caller's object.
     */
    fun setShortcutsProfile(shortcutsProfile: ShortcutsProfile?) {
        if (shortcutsProfile == null) {
            postedShortcutsProfile = ShortcutsProfile(emptyList(), false, false, false)
        } else {
            postedShortcutsProfile = shortcutsProfile.copy()
        }
        _shortcutsProfile.postValue(postedShortcutsProfile)
    }

    private fun setFeatureShortcuts(features: List<Feature>) {
        // Works on a copy of the profile last posted, which is changed and then posted as a new
        // value. If no shortcuts profile has been set yet, null is posted.
        val shortcutsProfile = postedShortcutsProfile?.copy()
        // Only the feature ids are passed on; the rest of each Feature is ignored.
        shortcutsProfile?.updateFeatureShortcuts(features.map { it.id })

        // The field is updated before posting, so a features update that lands right after this
        // one builds on this result and not on the older value.
        postedShortcutsProfile = shortcutsProfile
        _shortcutsProfile.postValue(shortcutsProfile)
    }

    // endregion Shortcuts

    fun setAdobeBanners(banners: List<AdobeBanner>?) {
        if (banners != null) {
            // Same prefix handling as setMessages, using the DismissAnalyticsMessage prefix.
            val dismissedBanners = UserProfileUtils.removePrefixFromUIFlags(UserProfileUtils.getUIFlagsWithPrefix(_userProfile.value?.uiFlags, UIFlags.DismissAnalyticsMessage.flag), UIFlags.DismissAnalyticsMessage.flag)

            postedAdobeBanners = AdobeBanner.pruneAdobeBanners(banners, dismissedBanners)
            _adobeBanners.postValue(postedAdobeBanners)
        } else {
            postedAdobeBanners = null
            // The field is cleared along with the post, so a later addAdobeBanner starts a new
            // list.
            _adobeBanners.postValue(null)
        }
    }

    fun addAdobeBanner(banner: AdobeBanner) {
        // Appends to the list last posted, which may not have landed yet. setAdobeBanners then
        // runs the dismissal filter over the whole list again.
        postedAdobeBanners?.let {
            // The posted list is copied to a mutable list before the append, so the value
            // observers already hold isn't changed.
            val list = it.toMutableList()
            list.add(banner)
            setAdobeBanners(list)
        } ?: run {
            setAdobeBanners(listOf(banner))
        }
    }

    companion object {
        val instance: DataManager
        get() {
            // The check and creation happen under the companion's lock, so two threads calling at
            // once can't both build an instance.
            synchronized(this) {
                if (sharedInstance == null) {
                    sharedInstance = DataManager()
                }
            }
            return sharedInstance!!
        }
        private var sharedInstance: DataManager? = null
    }
}
