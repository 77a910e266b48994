/*
 * Shows an insights screen as one RecyclerView list whose adapter draws future-look projections,
 * goal cards and an optional banner message. The fragment observes LiveData from the data manager
 * and the future-look data manager, copies each change into the insights, future-look or goals
 * view model, and then pushes the view models' current rows, accounts, goals and banner back into
 * the adapter. The adapter reads more data and reports user taps through three callback objects,
 * which forward to the view models or to the private navigation methods below. onCreate must run
 * before onCreateView, because onCreateView uses the view models to set up the adapter that every
 * observer updates.
 */
package com.eltavo.app.modules.insights

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.data.Entry
import com.eltavo.app.R
import com.eltavo.app.adapters.FutureLookCallbacks
import com.eltavo.app.adapters.InsightsAdapter
import com.eltavo.app.adapters.InsightsAdapterCallbacks
import com.eltavo.app.analytics.AnalyticsEvent
import com.eltavo.app.databinding.FragmentInsightsBinding
import com.eltavo.app.enums.MessageTarget
import com.eltavo.app.enums.PlaidLinkMode
import com.eltavo.app.extensions.disableChangeAnimations
import com.eltavo.app.extensions.smoothSnapToPosition
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.managers.FutureLookState
import com.eltavo.app.models.Account
import com.eltavo.app.models.FinancialProfile
import com.eltavo.app.models.FutureLook
import com.eltavo.app.models.Goal
import com.eltavo.app.models.Message
import com.eltavo.app.models.SiteProfile
import com.eltavo.app.modules.futurelook.FutureLookViewModel
import com.eltavo.app.modules.general.HomeActivity
import com.eltavo.app.modules.goals.GoalDashboardActivity
import com.eltavo.app.modules.goals.GoalSetupActivity
import com.eltavo.app.modules.goals.GoalsCardAdapterCallbacks
import com.eltavo.app.modules.goals.GoalsViewRow
import com.eltavo.app.modules.goals.GoalsViewViewModel
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.GoalUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Extends the secure base fragment, which supplies mContext, the data, analytics, navigation and
 * service-call managers, and checkSession.
 */
class InsightsFragment : BaseSecureFragment() {

    /**
     * Assigned in onCreateView before observers() runs, because every observer calls update on it.
     */
    private lateinit var recyclerAdapter: InsightsAdapter
    private lateinit var insightsViewModel: InsightsViewModel
    private lateinit var futureLookViewModel: FutureLookViewModel
    private lateinit var goalsViewViewModel: GoalsViewViewModel
    /**
     * Only replaced by non-null values, so the last non-null site profile is kept when the
     * LiveData later emits null.
     */
    private var siteProfile: SiteProfile? = null
    /**
     * Unlike siteProfile, this is set to null when the LiveData emits null, so addGoal and the
     * goal card rows then see no profile.
     */
    private var financialProfile: FinancialProfile? = null
    private lateinit var resultLauncherUpdateGoalRequestCode: ActivityResultLauncher<Intent>
    private lateinit var recyclerView: RecyclerView

    // region - Lifecycle and startup functions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The future-look and goals view models are scoped to the host activity, so other screens
        // in the same activity share those instances. The insights view model holds this
        // fragment's callbacks, so it is scoped to the fragment.
        insightsViewModel =
            ViewModelProvider(this).get(InsightsViewModel::class.java)
        futureLookViewModel =
            ViewModelProvider(requireActivity()).get(FutureLookViewModel::class.java)
        goalsViewViewModel =
            ViewModelProvider(requireActivity()).get(GoalsViewViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentInsightsBinding.inflate(inflater, container, false)

        recyclerView = binding.insightsRecyclerView
        recyclerView.layoutManager = LinearLayoutManager(mContext)

        // passing in futureLookCallbacks ensures fragment and viewModel have the same callbacks in this instance
        insightsViewModel.init(futureLookCallbacks)

        // The adapter gets all three callback objects, so it can read live values and report taps
        // without holding a reference to this fragment.
        recyclerAdapter = InsightsAdapter(
            mContext,
            futureLookCallbacks,
            insightsAdapterCallbacks,
            goalsCardAdapterCallbacks,
            dataManager,
            serviceCallManager
        )

        recyclerView.disableChangeAnimations()
        recyclerView.adapter = recyclerAdapter

        // The result callback ignores the returned ActivityResult, so nothing here reacts to the
        // goal setup screen closing.
        resultLauncherUpdateGoalRequestCode = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { _: ActivityResult -> }

        // Observers are registered before checkSession, so they already exist when the session
        // check runs.
        observers()
        checkSession()

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        analyticsManager.logEvent(AnalyticsEvent.InsightsScreen)
    }

    /**
     * Does nothing while the fragment is detached from its activity; otherwise it runs the base
     * scroll and then snaps the list to row 0.
     */
    override fun scrollToTop() {
        if (activity != null) {
            super.scrollToTop()
            recyclerView.smoothSnapToPosition(0)
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and is
     * registered again for each new view. Most of them end by passing the same four current values
     * to the adapter, not just the value that changed, so the adapter always gets a consistent
     * snapshot.
     */
    private fun observers() {
        dataManager.siteProfile.observe(viewLifecycleOwner) { siteProfile ->
            if (siteProfile != null) {
                this.siteProfile = siteProfile
            }
        }

        // A null user profile is ignored, so the future-look view model keeps the last primary
        // checking account and spending amount it was given.
        dataManager.userProfile.observe(viewLifecycleOwner) { userProfile ->
            userProfile?.let {
                futureLookViewModel.setUserInfo(
                    it.primaryCheckingAccountId,
                    it.expectedSpendingAmount
                )
            }
        }

        futureLookViewModel.futureLookState.observe(viewLifecycleOwner) { futureLookState ->
            insightsViewModel.futureLookState = futureLookState
            recyclerAdapter.update(
                insightsViewModel.adapterRows,
                goalsViewViewModel.accountsList,
                goalsViewViewModel.goalsList,
                insightsViewModel.bannerMessage
            )
        }

        // No view model state changes here; the refresh only makes the rows redraw after the
        // projection length changes.
        futureLookDataManager.projectionLengthLiveData.observe(viewLifecycleOwner) {
            recyclerAdapter.update(
                insightsViewModel.adapterRows,
                goalsViewViewModel.accountsList,
                goalsViewViewModel.goalsList,
                insightsViewModel.bannerMessage
            )
        }

        futureLookDataManager.futureLook.observe(viewLifecycleOwner) {
            // The rows are rebuilt before the adapter is updated, so a new future look can add or
            // remove rows before they are drawn.
            insightsViewModel.updateAdapterRows()
            recyclerAdapter.update(
                insightsViewModel.adapterRows,
                goalsViewViewModel.accountsList,
                goalsViewViewModel.goalsList,
                insightsViewModel.bannerMessage
            )
            (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        }

        dataManager.goalsProfile.goalsLoading.observe(viewLifecycleOwner) { list ->
            goalsViewViewModel.setGoalsLoading(list.isNotEmpty())
            recyclerAdapter.update(
                insightsViewModel.adapterRows,
                goalsViewViewModel.accountsList,
                goalsViewViewModel.goalsList,
                insightsViewModel.bannerMessage
            )
        }

        dataManager.goalsProfile.goals.observe(viewLifecycleOwner) { goals ->
            goalsViewViewModel.setGoals(goals)
            recyclerAdapter.update(
                insightsViewModel.adapterRows,
                goalsViewViewModel.accountsList,
                goalsViewViewModel.goalsList,
                insightsViewModel.bannerMessage
            )
        }

        dataManager.financialProfile.observe(viewLifecycleOwner) { result ->
            financialProfile = result
            // With a null profile the goals view model keeps its previous accounts list, while the
            // financialProfile field is cleared.
            if (result != null) {
                goalsViewViewModel.setAccountsList(result)
            }
            recyclerAdapter.update(
                insightsViewModel.adapterRows,
                goalsViewViewModel.accountsList,
                goalsViewViewModel.goalsList,
                insightsViewModel.bannerMessage
            )
        }

        dataManager.messages.observe(viewLifecycleOwner) { messageList ->
            val noMessageShown = insightsViewModel.bannerMessage == null
            // A banner is chosen only when both the message list and the user profile are present;
            // otherwise null clears any banner.
            val bannerMessage = if (messageList != null && dataManager.userProfile.value != null) {
                Message.getMessageForTarget(
                    messageList,
                    MessageTarget.InsightsPageContentTop
                )
            } else {
                null
            }
            insightsViewModel.updateBanner(bannerMessage)

            // when a banner newly appears, wait briefly before refreshing and scrolling to the top
            if (noMessageShown && bannerMessage != null) {
                // Waits 300 ms off the main thread, then switches to Main, because the adapter and
                // the RecyclerView must be touched on the main thread.
                lifecycleScope.launch(Dispatchers.Default) {
                    delay(300)
                    withContext(Dispatchers.Main) {
                        recyclerAdapter.update(
                            insightsViewModel.adapterRows,
                            goalsViewViewModel.accountsList,
                            goalsViewViewModel.goalsList,
                            insightsViewModel.bannerMessage
                        )
                        recyclerView.scrollToPosition(0)
                    }
                }
            } else {
                recyclerAdapter.update(
                    insightsViewModel.adapterRows,
                    goalsViewViewModel.accountsList,
                    goalsViewViewModel.goalsList,
                    insightsViewModel.bannerMessage
                )
            }
        }
    }

    // endregion

    // region - Interface delegate pattern functions

    private val futureLookCallbacks: FutureLookCallbacks = object : FutureLookCallbacks {

        // Each getter is computed on every access, so the adapter always sees the view model's
        // current values and never a copy taken at construction.
        override val futureLookProjections: List<Entry> get() {
            return futureLookViewModel.chartProjections
        }

        override val futureLookAccountDisplayable: String get() {
            return this@InsightsFragment.getFutureLookAccountDisplayable()
        }

        override val futureLookProjectedDate: String get() {
            return futureLookViewModel.getProjectedDate()
        }

        override val futureLook: FutureLook? get() {
            return futureLookViewModel.futureLook
        }
    }

    private val insightsAdapterCallbacks: InsightsAdapterCallbacks = object :
        InsightsAdapterCallbacks {
        override fun launchFutureLook() {
            this@InsightsFragment.launchFutureLook()
        }

        override fun resyncExternalAccount(account: Account) {
            this@InsightsFragment.resyncExternalAccount(account)
        }

        // Returns the state that the futureLookState observer last stored.
        override fun getFutureLookState(): FutureLookState {
            return insightsViewModel.futureLookState
        }
    }

    private val goalsCardAdapterCallbacks: GoalsCardAdapterCallbacks = object :
        GoalsCardAdapterCallbacks {
        override fun manageGoal(goal: Goal) {
            this@InsightsFragment.manageGoal(goal)
        }

        override fun addGoal() {
            this@InsightsFragment.addGoal()
        }

        // The rows are rebuilt on every call from the current financialProfile, which may be null.
        override fun getGoalsRows(): List<GoalsViewRow> {
            return goalsViewViewModel.getGoalsCardRows(financialProfile)
        }

        override fun fetchFailedGoals() {
            this@InsightsFragment.fetchFailedGoals()
        }
    }

    private fun manageGoal(goal: Goal) {
        analyticsManager.logEvent(AnalyticsEvent.InsightsExistingGoal)
        startActivity(GoalDashboardActivity.intentWithBundle(mContext, goal.goalId))
    }

    /**
     * The analytics event is logged before the check, so it is recorded even when the dialog
     * blocks setup. For example, when every account already has a goal, the list is empty and only
     * the info dialog is shown.
     */
    private fun addGoal() {
        analyticsManager.logEvent(AnalyticsEvent.InsightsNewGoal)
        if (GoalUtils.accountsWithoutGoals(financialProfile).isEmpty()) {
            AlertUtils.showInfoDialog(
                mContext,
                getString(R.string.no_accounts_goal_title),
                getString(R.string.goal_no_accounts_message)
            )
            return
        }
        val intent = GoalSetupActivity.intentWithBundle(mContext)
        resultLauncherUpdateGoalRequestCode.launch(intent)
    }

    private fun fetchFailedGoals() {
        // Only goals whose ids the goals profile reports as failed are refreshed.
        dataManager.refreshGoals(dataManager.goalsProfile.getFailedGoalIds())
    }

    private fun launchFutureLook() {
        analyticsManager.logEvent(AnalyticsEvent.InsightsFutureLook)
        // The destination is chosen by the string route "FutureLook", which the navigation manager
        // resolves.
        navigationManager.navigateTo(requireActivity(), "FutureLook")
    }

    /**
     * Requires the host activity to be HomeActivity; any other host makes the cast throw
     * ClassCastException. Opens the account link flow in ReSync mode for this account's id.
     */
    private fun resyncExternalAccount(account: Account) {
        (requireActivity() as HomeActivity).openPlaidLinkActivity(
            account.accountId,
            PlaidLinkMode.ReSync
        )
    }

    private fun getFutureLookAccountDisplayable(): String {
        // Returns an empty string when there is no future look or it has no account.
        return futureLookViewModel.futureLook?.account?.accountNameNumberDescription() ?: ""
    }

    // endregion
    companion object {
        private const val TAG = "InsightsFragment"
        /**
         * Attaches an empty Bundle, so arguments is non-null even though no values are passed.
         */
        fun newInstance(): InsightsFragment {
            val fragment = InsightsFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
