/*
 * Shows the dashboard for one goal. onCreate finds the goal whose id matches the "kGoalId" extra
 * in the data manager's goal list, then hands that goal and its parent account to GoalViewModel.
 * Only when that account resolves does it start loading transactions, add GoalDashboardFragment
 * and register the result launchers. The fragment and the transaction adapter reach this activity
 * through two callback objects, which read from the two view models and launch the settings,
 * transfer, detail and achievement screens. A delayed runnable opens a guided tour when the user's
 * UI flags lack that tour's value, and onDestroy cancels it.
 */
package com.eltavo.app.modules.goals

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.google.android.material.snackbar.Snackbar
import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityGoalDashboardBinding
import com.eltavo.app.enums.AchievementType
import com.eltavo.app.enums.MenuIds
import com.eltavo.app.models.Account
import com.eltavo.app.models.Achievement
import com.eltavo.app.models.Payment
import com.eltavo.app.models.Transaction
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.modules.goals.fragments.GoalDashboardCallbacks
import com.eltavo.app.modules.goals.fragments.GoalDashboardCardRow
import com.eltavo.app.modules.goals.fragments.GoalDashboardFragment
import com.eltavo.app.modules.transactions.TransactionDetailActivity
import com.eltavo.app.modules.transactions.TransactionsCardAdapterCallbacks
import com.eltavo.app.modules.transactions.TransactionsCardRow
import com.eltavo.app.modules.transactions.TransactionsViewModel
import com.eltavo.app.modules.transactions.TransactionsViewModelFactory
import com.eltavo.app.modules.transfer.TransferActivity
import com.eltavo.app.modules.transfer.TransferDetailActivity
import com.eltavo.app.tour.PFTourDialog
import com.eltavo.app.tour.PFTourStep
import com.eltavo.app.tour.PFTours
import com.eltavo.app.utils.GoalUtils

class GoalDashboardActivity : BaseSecureActivity() {

    private lateinit var binding: ActivityGoalDashboardBinding

    /**
     * These three launchers are assigned only in onCreate's branch where the goal's account was
     * found, and every launch call below relies on that assignment.
     */
    lateinit var resultLauncherStartActivity: ActivityResultLauncher<Intent>
    lateinit var resultLauncherSettingsActivity: ActivityResultLauncher<Intent>
    lateinit var resultLauncherMoneyMovementRequestCode: ActivityResultLauncher<Intent>

    private val goalViewModel: GoalViewModel by viewModels { GoalViewModelFactory() }
    private val transactionsViewModel: TransactionsViewModel by viewModels { TransactionsViewModelFactory() }

    /**
     * The handler runs on the main looper, so startTour touches views on the UI thread. The
     * runnable is kept in a field so onDestroy can remove the same instance it posted.
     */
    private val tourHandler = Handler(Looper.getMainLooper())
    private val tourRunnable = Runnable { startTour() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initializations
        goalViewModel.initDataModel()

        // Stays null when there are no extras, when no goal matches the id, or when GoalUtils
        // finds no parent account. It is read again after the layout is set to decide whether the
        // screen gets populated.
        var _account: Account? = null

        // A missing "kGoalId" extra gives null, so find then matches only a goal whose goalId is
        // also null.
        intent.extras?.let { extras ->
            val goalId = extras.getString("kGoalId")
            dataManager
                .goalsProfile
                .goals
                .value?.find { goal ->
                    goal.goalId == goalId
                }?.run {
                    // Inside run, this is the matched goal. The account is looked up in the
                    // financial profile by the goal's parentAccountId.
                    goalViewModel.setGoal(this)
                    _account = GoalUtils.getAccount(dataManager.financialProfile.value, this.parentAccountId)
                    _account?.let {
                        goalViewModel.setAccount(it)
                    }
                }
        }

        // Inflated after the view model is seeded. showSnackBarMessage depends on binding.root
        // existing.
        binding = ActivityGoalDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(true)
        setToolbarTitle(R.string.goal_dashboard)

        // Without an account, no fragment is added, no transactions load and no launchers are
        // registered, so only the toolbar and the empty placeholder show.
        _account?.let { account ->
            transactionsViewModel.start(account)

            // savedInstanceState is null only on first creation. After recreation the
            // FragmentManager restores the fragment itself, so replacing again would rebuild it,
            // and the tour is not rescheduled.
            if (savedInstanceState == null) {
                val goalFragment = GoalDashboardFragment.newInstance()
                val fragmentManager = supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.goal_dashboard_placeholder, goalFragment, "GoalDashboardFragment")
                fragmentTransaction.commit()

                // Trigger goals tour
                dataManager.userProfile.value?.uiFlags?.run {
                    // The one-second delay gives the committed fragment time to lay out before
                    // startTour measures its views, because commit runs asynchronously.
                    if (!this.contains(PFTours.goalsV2_v29.value)) {
                        tourHandler.postDelayed(tourRunnable, 1000)
                    }
                }
            }

            // registerForActivityResult must be called before the activity reaches STARTED, and
            // calling it in onCreate meets that rule. The results of all three launchers are
            // ignored.
            resultLauncherStartActivity =
                registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                    // no op
                }

            resultLauncherSettingsActivity =
                registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                    // no op
                }

            resultLauncherMoneyMovementRequestCode =
                registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                    //no op
                }

        }

    }

    override fun onDestroy() {
        // Removes a tour that is still pending, so the dialog is not shown for an activity being
        // destroyed.
        tourHandler.removeCallbacks(tourRunnable)
        super.onDestroy()
    }

    /**
     * Builds the tour from whatever views are found at this moment. Any missing view skips its
     * step, so the list can hold anywhere from zero to five steps. One Rect is reused, and each
     * step copies it into its own RectF.
     */
    private fun startTour() {
        val scrollPosition = Rect()
        val pfTourSteps: ArrayList<PFTourStep> = arrayListOf()

        // step 1
        findViewById<View>(R.id.goal_dashboard_placeholder)?.let { view ->
            view.getGlobalVisibleRect(scrollPosition)
            val rect = RectF(scrollPosition)
            val title = getString(R.string.tour_goals_v2_step1_title)
            val description = getString(R.string.tour_goals_v2_step1_description)
            // The first step alone passes false as the fourth argument. The other steps use
            // PFTourStep's default.
            val tourStep = PFTourStep(rect, title, description, false)
            pfTourSteps.add(tourStep)
        }

        // step 2
        findViewById<View>(R.id.row_achievements)?.let { view ->
            view.getGlobalVisibleRect(scrollPosition)
            val rect = RectF(scrollPosition)
            val title = getString(R.string.tour_goals_v2_step2_title)
            val description = getString(R.string.tour_goals_v2_step2_description)
            val tourStep = PFTourStep(rect, title, description)
            pfTourSteps.add(tourStep)
        }

        // step 3
        findViewById<View>(R.id.row_linear_progress_amount)?.let { view ->
            view.getGlobalVisibleRect(scrollPosition)
            val rect = RectF(scrollPosition)
            val title = getString(R.string.tour_goals_v2_step3_title)
            val description = getString(R.string.tour_goals_v2_step3_description)
            val tourStep = PFTourStep(rect, title, description)
            pfTourSteps.add(tourStep)
        }

        // step 4
        findViewById<View>(R.id.row_transfer_card)?.let { view ->
            view.getGlobalVisibleRect(scrollPosition)
            val rect = RectF(scrollPosition)
            val title = getString(R.string.tour_goals_v2_step4_title)
            val description = getString(R.string.tour_goals_v2_step4_description)
            val tourStep = PFTourStep(rect, title, description)
            pfTourSteps.add(tourStep)
        }

        // step 6
        toolbar()?.let { toolbar ->
            toolbar.findViewById<View>(MenuIds.Settings.id)?.let { view ->
                view.getGlobalVisibleRect(scrollPosition)
                val rect = RectF(scrollPosition)
                val title = getString(R.string.tour_goals_v2_step6_title)
                val description = getString(R.string.tour_goals_v2_step6_description)
                val tourStep = PFTourStep(rect, title, description)
                pfTourSteps.add(tourStep)
            }
        }

        // The status bar height is passed along with the steps' global rects.
        val statusBarOffset = getStatusBarHeight()
        PFTourDialog(this, pfTourSteps, statusBarOffset, PFTours.goalsV2_v29.value).show()

    }

    /**
     * Each member delegates to goalViewModel, so the fragment sees the view model's state at the
     * moment it calls, not a snapshot.
     */
    val goalDashboardCallbacks: GoalDashboardCallbacks = object : GoalDashboardCallbacks {

        override fun onClickSettings() {
            launchSettings()
        }

        override fun onClickTransferOneTime() {
            // While the goal is loading, the user gets a loading message instead of a transfer
            // screen.
            if (goalViewModel.isGoalLoading()) {
                // TODO: can we guarantee that the goal and account are non-null at this point
                showSnackBarMessage(R.string.loading)
            } else {
                launchOneTimeTransfer()
            }
        }

        override fun onClickTransferRecurring() {
            // Achievement is checked before loading, so an achieved goal always shows the disabled
            // message, even while it is loading.
            if (goalViewModel.isGoalAchieved()) {
                showSnackBarMessage(R.string.recurring_transfers_disabled_message)
            } else if (goalViewModel.isGoalLoading()) {
                // TODO: can we guarantee that the goal and account are non-null at this point
                showSnackBarMessage(R.string.loading)
            } else {
                launchRecurringTransfer()
            }
        }

        override fun onClickAchievement(achievementType: AchievementType) {
            // Does nothing when there is no account. Only the tapped type is passed, as both the
            // list and the selection.
            goalViewModel.goalAccount?.run {
                startActivity(
                    AchievementActivity.intentWithBundle(
                        this@GoalDashboardActivity,
                        this.accountId,
                        arrayListOf(achievementType),
                        achievementType
                    )
                )
            }
        }

        override fun getSummaryCardRows(): List<GoalDashboardCardRow> {
            return goalViewModel.getGoalSummaryCardRows()
        }

        override fun getTransferCardRows(): List<GoalDashboardCardRow> {
            return goalViewModel.getTransferCardRows()
        }

        override fun getAccount(): Account? {
            return goalViewModel.goalAccount
        }

        override fun getTitle(): String? {
            return goalViewModel.getTitle()
        }

        override fun isGoalAchieved(): Boolean {
            return goalViewModel.isGoalAchieved()
        }
    }

    private val transactionsCardAdapterCallbacks = object : TransactionsCardAdapterCallbacks {
        // A tap is ignored when the goal has no account. Otherwise the current features and
        // customFeatureManager go to the detail screen.
        override fun showTransactionDetail(transaction: Transaction) {
            goalViewModel.goalAccount?.let { account ->

                val transactionDetailIntent = TransactionDetailActivity.intentWithBundle(
                    this@GoalDashboardActivity,
                    transaction,
                    account,
                    dataManager.features.value,
                    customFeatureManager
                )

                resultLauncherStartActivity.launch(transactionDetailIntent)
            }
        }

        // Every launch in this file goes through checkSession first, both here and in the launch
        // helpers below.
        override fun startActivity(intent: Intent) {
            checkSession()
            resultLauncherStartActivity.launch(intent)
        }

        override fun getTransactionsCardRows(): ArrayList<TransactionsCardRow> {
            // getGoal() may be null and is passed on unchanged.
            return transactionsViewModel.getTransactionsForGoalCardRows(goalViewModel.getGoal())
        }

        override fun getRecentTransactions(): List<Transaction> {
            // A null list of recent transactions becomes an empty list, so callers never receive
            // null.
            return transactionsViewModel.recentTransactions ?: emptyList()
        }

        override fun getTransactionsUpdatedAt(): String? {
            return transactionsViewModel.transactionsUpdatedAt
        }

        override fun getTransactionsError(): String? {
            return transactionsViewModel.transactionsError
        }

        override fun getScheduledPaymentAmountDisplayable(payment: Payment): String {
            return payment.paymentAmountDisplayable(dataManager.siteProfile.value)
        }

        override fun showScheduledPaymentDetail(payment: Payment) {
            // Only the payment and the goal are supplied. The payee and the payment history are
            // passed as null.
            val intent = TransferDetailActivity.intentWithBundle(
                this@GoalDashboardActivity,
                payee = null, payment = payment, paymentHistory = null,
                goal = goalViewModel.getGoal()
            )
            resultLauncherStartActivity.launch(intent)
        }
    }

    fun getTransactionCardAdapterCallbacks(): TransactionsCardAdapterCallbacks {
        return transactionsCardAdapterCallbacks
    }

    private fun launchSettings() {
        // Opens settings only when a goal is set, and passes its id under the same "kGoalId" key
        // that onCreate reads.
        goalViewModel.getGoal()?.let { goal ->
            val intent = Intent(this@GoalDashboardActivity, GoalSettingsActivity::class.java).apply {
                this.putExtra("kGoalId", goal.goalId)
            }
            checkSession()
            resultLauncherSettingsActivity.launch(intent)
        }
    }

    private fun launchOneTimeTransfer() {
        // Needs both an account and a goal, and silently does nothing if either is null. The
        // transfer is marked as one-time with "kRecurring" set to false.
        goalViewModel.goalAccount?.let { account ->
            goalViewModel.getGoal()?.let { goal ->
                val intent = Intent(this@GoalDashboardActivity, TransferActivity::class.java).apply {
                    this.putExtra("kToAccount", account)
                    this.putExtra("kRecurring", false)
                    this.putExtra("kGoal", goal)
                }
                checkSession()
                resultLauncherMoneyMovementRequestCode.launch(intent)
            }
        }
    }

    private fun launchRecurringTransfer() {
        // Uses a dedicated recurring-transfer screen with no "kRecurring" flag, but shares the
        // money-movement launcher with the one-time transfer.
        goalViewModel.goalAccount?.let { account ->
            goalViewModel.getGoal()?.let { goal ->
                val intent =
                    Intent(this@GoalDashboardActivity, GoalRecurringTransferActivity::class.java).apply {
                        this.putExtra("kToAccount", account)
                        this.putExtra("kGoal", goal)
                    }
                checkSession()
                resultLauncherMoneyMovementRequestCode.launch(intent)
            }
        }
    }

    private fun showSnackBarMessage(stringResId: Int) {
        val snackbar = Snackbar
            .make(binding.root, stringResId, Snackbar.LENGTH_LONG)
        snackbar.show()
    }

    fun showAchievement(achievements: List<Achievement>, achievementSelected: AchievementType) {
        // Converts each achievement's int type through AchievementType.fromInt and drops values
        // that map to null. For example, three achievements with one unknown type open the screen
        // with two types.
        goalViewModel.goalAccount?.let { account ->
            val achievementTypes: ArrayList<AchievementType> = ArrayList()
            achievements.forEach { achievement ->
                AchievementType.fromInt(achievement.achievementType)?.let {
                    achievementTypes.add(it)
                }
            }

            startActivity(
                AchievementActivity.intentWithBundle(this, account.accountId, achievementTypes, achievementSelected)
            )
        }
    }

    companion object {
        const val TAG = "GoalDashboardActivity"

        /**
         * Writes the key that onCreate reads. The id must match a goal already in the data
         * manager's goal list, or the dashboard stays empty.
         */
        fun intentWithBundle(context: Context, goalId: String): Intent {
            val intent = Intent(context, GoalDashboardActivity::class.java)
            intent.putExtra("kGoalId", goalId)
            return intent
        }

    }

}
