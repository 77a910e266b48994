/*
 * Shows the detail screen for one account. onCreate looks up the account from the "AccountId"
 * extra in DataManager's financial profile, sets up an AccountViewViewModel and a
 * TransactionsViewModel for it, and connects both to an AccountViewAdapter through two callback
 * objects. setupObservers then watches DataManager's profile, transaction, feature, goal and
 * message LiveData; after most changes it passes the view model's rebuilt rows back to the adapter
 * in one full update call. Most actions that open another screen call checkSession first and then
 * launch it through result launchers registered in onCreate. Hiding or disconnecting the account
 * asks for confirmation and then makes a service call. When this activity supplies the callback, a
 * successful call shows a snackbar, and dismissing that snackbar finishes the activity.
 */
package com.eltavo.app.modules.account

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.eltavo.app.R
import com.eltavo.app.adapters.accountview.AccountViewAdapter
import com.eltavo.app.adapters.accountview.AccountViewRow
import com.eltavo.app.databinding.ActivityAccountViewBinding
import com.eltavo.app.enums.MenuIds
import com.eltavo.app.enums.PlaidLinkMode
import com.eltavo.app.extensions.disableChangeAnimations
import com.eltavo.app.interfaces.IAlertDialogCallback
import com.eltavo.app.managers.DataManager
import com.eltavo.app.models.Account
import com.eltavo.app.models.FinancialProfileResponse
import com.eltavo.app.models.Goal
import com.eltavo.app.models.Payment
import com.eltavo.app.models.StepUpData
import com.eltavo.app.models.Transaction
import com.eltavo.app.models.TransactionResponse
import com.eltavo.app.modules.base.BaseActivity
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.modules.goals.GoalDashboardActivity
import com.eltavo.app.modules.goals.GoalSetupActivity
import com.eltavo.app.modules.transactions.TransactionDetailActivity
import com.eltavo.app.modules.transactions.TransactionsCardAdapterCallbacks
import com.eltavo.app.modules.transactions.TransactionsCardRow
import com.eltavo.app.modules.transactions.TransactionsViewModel
import com.eltavo.app.modules.transactions.TransactionsViewModelFactory
import com.eltavo.app.modules.transfer.PaymentActivityActivity
import com.eltavo.app.modules.transfer.TransferActivity
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.tour.PFTourDialog
import com.eltavo.app.tour.PFTourStep
import com.eltavo.app.tour.PFTours
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.AlertUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call

class AccountViewActivity :

    BaseSecureActivity(),
    AccountActionsCallbacks,
    AccountActionsBottomSheetAdapterCallbacks
{
    companion object {
        private const val TAG = "AccountViewActivity"

        /**
         * Builds the launch intent, which carries only the account id; onCreate looks the account
         * object up again. First it resets DataManager's transaction list and date-range list with
         * null. onDestroy resets them the same way, so these shared lists are cleared at both ends
         * of the screen's life.
         */
        fun intentWithBundle (context: Context, accountId: String, dataManager: DataManager): Intent {
            dataManager.transactions.setTransactions(null, false)
            dataManager.transactions.setTransactionsByDateRange(null)

            val intent = Intent(context, AccountViewActivity::class.java)

            intent.putExtra("AccountId", accountId)

            return intent
        }
    }

    // Looked up once in onCreate. setupObservers replaces it whenever the financial profile emits
    // an account with the same id. It stays null if the id is not found, and in that case onCreate
    // finishes the activity.
    private var account: Account? = null
    internal lateinit var binding: ActivityAccountViewBinding
    internal lateinit var recyclerAdapter: AccountViewAdapter
    internal lateinit var recyclerView: RecyclerView
    // Scroll state of the LinearLayoutManager. The messages observer fills it the first time it
    // scrolls to the top, and setupObservers restores it if it is already set at that point.
    internal var recyclerViewState: Parcelable? = null
    // Both view models come from viewModels with their own factories, so they belong to this
    // activity and survive configuration changes.
    internal val viewModel: AccountViewViewModel by viewModels { AccountViewViewModelFactory() }
    private val transactionsViewModel: TransactionsViewModel by viewModels { TransactionsViewModelFactory() }
    // Used by the first fetch in onCreate and by every refetch that
    // DataManager.transactionRefreshNeeded triggers. The response body is not read here. On
    // failure, a non-null message is shown as a long snackbar.
    private val transactionsFetchCallback = object : ServiceCallback<TransactionResponse> {

            override fun onResponse(call: Call<TransactionResponse>, response: TransactionResponse) {
            }

            override fun onFailure(call: Call<TransactionResponse>, t: Throwable) {
                t.message?.let {
                    Snackbar.make(binding.root, it, Snackbar.LENGTH_LONG).show()
                }
            }

            // Hands step-up challenges to the interface's default implementation.
            override fun onChallenge(call: Call<TransactionResponse>, data: StepUpData) {
                super.onChallenge(call, data)
            }

        }
    // These launchers are registered in onCreate only after the account has been found. Only the
    // recurring-payments launcher acts on its result; the others register empty handlers.
    private lateinit var resultLauncherAccountViewDetailsActivity: ActivityResultLauncher<Intent>
    lateinit var resultLauncherGoalActionRequestCode: ActivityResultLauncher<Intent>
    lateinit var resultLauncherMoneyMovementRequestCode: ActivityResultLauncher<Intent>
    lateinit var resultLauncherShowRecurringPayments: ActivityResultLauncher<Intent>
    lateinit var resultLauncherStartActivity: ActivityResultLauncher<Intent>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any account and site profile available?
        val state = intent.extras
        // If the extras are missing or the id matches no account in the current financial profile,
        // account stays null and the else branch below finishes the activity.
        if (state != null) {
            val accountId = state.getString("AccountId")
            AccountUtils.getAccount(dataManager.financialProfile.value, accountId)?.let {
                account = it
            }
        }

        binding = ActivityAccountViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(true)
        title = viewModel.getTitle()

        recyclerView = binding.activityRecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)

        val account = account
        // Copying the property into a local val gives a stable non-null value, which Kotlin can
        // smart-cast. The callback objects below capture this copy.
        if (account != null) {
            val siteProfile = dataManager.siteProfile.value
            // If there is no site profile, the view model setup, the adapter, the observers and
            // the transaction fetch are all skipped. The launchers below are still registered.
            if (siteProfile != null) {
                viewModel.initDataModel(siteProfile, account)
                transactionsViewModel.start(account)

                recyclerAdapter =
                    AccountViewAdapter(
                        context = this,
                        account,
                        siteProfile,
                        this.analyticsManager,
                        adapterCallbacks =

                        object : AccountViewAdapterCallbacks {

                            // Hands off to BaseActivity's Plaid link flow through a safe cast.
                            override fun openPlaidLinkActivity(accountId: String, plaidLinkMode: PlaidLinkMode) {
                                (this@AccountViewActivity as? BaseActivity)?.openPlaidLinkActivity(accountId, plaidLinkMode)
                            }

                            override fun transferMoney(intent: Intent) {
                                checkSession()
                                resultLauncherMoneyMovementRequestCode.launch(intent)
                            }

                            override fun setGoal() {
                                checkSession()

                                // Reads the account id from the view model rather than the
                                // captured copy, so it uses any account that setupObservers has
                                // passed in through setAccount.
                                val intent = GoalSetupActivity.intentWithBundle(this@AccountViewActivity, viewModel.getAccount()?.accountId)

                                resultLauncherGoalActionRequestCode.launch(intent)
                            }

                            override fun manageGoal(goal: Goal) {
                                checkSession()

                                val intent =
                                    GoalDashboardActivity.intentWithBundle(this@AccountViewActivity, goal.goalId)

                                resultLauncherGoalActionRequestCode.launch(intent)
                            }

                            override fun hideAccount(callback: IAlertDialogCallback?) {
                                this@AccountViewActivity.hideAccount(callback)
                            }

                            override fun disconnectExternalAccount(callback: IAlertDialogCallback?) {
                                this@AccountViewActivity.disconnectExternalAccount(callback)
                            }

                            // Inside this object, startActivity means the object's own override
                            // below. The edit screen therefore also goes through checkSession and
                            // resultLauncherStartActivity. The id and type come from the account
                            // captured when the adapter was built.
                            override fun editAccountName() {
                                val intent = Intent(this@AccountViewActivity, EditAccountActivity::class.java)

                                intent.putExtra("AccountId", account.accountId)
                                intent.putExtra("AccountType", account.type)

                                startActivity(intent)
                            }

                            override fun startActivity(intent: Intent) {
                                checkSession()

                                resultLauncherStartActivity.launch(intent)
                            }

                            override fun finishActivity() {
                                finish()
                            }

                            override fun showTransferToRecurring() {
                                transferTo(true)
                            }

                            override fun showRecurringPayments() {
                                val intent = Intent(
                                    this@AccountViewActivity, PaymentActivityActivity::class.java
                                )

                                // Sends the account captured in onCreate under "kToAccount", the
                                // same key transferTo uses.
                                intent.putExtra("kToAccount", account)

                                checkSession()

                                resultLauncherShowRecurringPayments.launch(intent)
                            }

                            // Both row lists are recomputed from the view model on every read and
                            // never cached, so the adapter always sees the rows from the latest
                            // model update.
                            override val headerCardRows: ArrayList<AccountViewRow>
                                get() = viewModel.getHeaderCardRows()

                            override val paymentOptionsCardRows: ArrayList<AccountViewRow>
                                get() = viewModel.getPaymentOptionsCardRows()

                            override fun onSelectACHLearnMore() {
                                val modalDialog = ACHHoldAboutBottomSheet.newInstance()
                                modalDialog.show(supportFragmentManager, ACHHoldAboutBottomSheet.TAG)
                            }

                            // Finds the first goal summary whose parent account is this account
                            // and asks DataManager to refresh that goal. If there are no
                            // summaries, or none matches, nothing is requested.
                            override fun refetchGoal() {
                                viewModel.getAccount()?.apply {
                                    dataManager.goalsProfile.getGoalSummaries()?.firstOrNull { it.parentAccountId == this.accountId }?.let {
                                        dataManager.refreshGoal(it.goalId)
                                    }
                                }
                            }

                        },

                        transactionsAdapterCallbacks = object: TransactionsCardAdapterCallbacks {
                            override fun startActivity(intent: Intent) {
                                checkSession()
                                resultLauncherStartActivity.launch(intent)
                            }

                            override fun showTransactionDetail(transaction: Transaction) {
                                // Reads the features value when the user taps, so it may be null
                                // if features have not loaded yet.
                                val intent = TransactionDetailActivity.intentWithBundle(
                                    this@AccountViewActivity,
                                    transaction,
                                    account,
                                    dataManager.features.value,
                                    customFeatureManager
                                )
                                resultLauncherStartActivity.launch(intent)
                            }

                            override fun getTransactionsCardRows(): ArrayList<TransactionsCardRow> {
                                return transactionsViewModel.getTransactionsCardRows()
                            }

                            override fun getRecentTransactions(): List<Transaction> {
                                // If the view model has no list yet, the adapter gets an empty one
                                // instead of null.
                                return transactionsViewModel.recentTransactions ?: emptyList()
                            }

                            override fun getTransactionsError(): String? {
                                return transactionsViewModel.transactionsError
                            }

                            override fun getTransactionsUpdatedAt(): String? {
                                return transactionsViewModel.transactionsUpdatedAt
                            }

                            override fun showScheduledPaymentDetail(payment: Payment) {
                                // Uses the interface's default behaviour.
                                super.showScheduledPaymentDetail(payment)
                            }

                            override fun getScheduledPaymentAmountDisplayable(payment: Payment): String {
                                // Formats the amount with the site profile captured when the
                                // adapter was built.
                                return payment.paymentAmountDisplayable(siteProfile)
                            }

                        })

                // Turns off item change animations, so the repeated full update calls from the
                // observers rebind rows without running them.
                recyclerView.disableChangeAnimations()
                recyclerView.adapter = recyclerAdapter

                // The observers are attached only after the adapter is assigned, because every
                // observer writes into recyclerAdapter.
                setupObservers()

                // Starts the first transaction fetch. Failures are reported through
                // transactionsFetchCallback.
                transactionsViewModel.fetchTransactions(true, transactionsFetchCallback)
            }

            resultLauncherAccountViewDetailsActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
            resultLauncherMoneyMovementRequestCode = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
            // Whatever the result code, returning from recurring payments rebuilds the adapter
            // from the view model's current state, using the same eight-value update the observers
            // use.
            resultLauncherShowRecurringPayments = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                viewModel.getAccount()?.let {
                    recyclerAdapter.update(
                        newAccountViewRows = viewModel.adapterRows,
                        newAccount = it,
                        newFeaturesList = viewModel.featuresList,
                        newBannerMessage = viewModel.getMessageAccountViewBanner(),
                        newAccountViewGoal = viewModel.getGoalForAccount(),
                        newHasScheduledPayments = viewModel.getHasScheduledPayments(),
                        newGoalsStatusViewType = viewModel.getGoalStatusViewType(),
                        newGoalIsLoading = viewModel.getGoalIsLoading()
                    )
                }
            }
            resultLauncherGoalActionRequestCode = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
            resultLauncherStartActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
        } else {
            // No matching account, so the screen closes straight away.
            finish()
        }

        // Runs only on a fresh start. After recreation the fragment manager restores the actions
        // fragment by itself, and the tour is not offered again.
        if (savedInstanceState == null) {
            val fragment: Fragment = AccountActionsFragment.newInstance()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(binding.accountActions.id, fragment)
            transaction.commit()

            // Start site tour
            dataManager.userProfile.value?.let { userProfile ->
                userProfile.uiFlags?.let {
                    // The tour runs only if the user's UI flags do not contain this tour's id. A
                    // null user profile or flag list skips it. After the delay, the tour is
                    // skipped if the activity is already finishing.
                    if (it.contains(PFTours.accountDetails_v27.value).not()) {
                        // The 1 s delay in the lifecycle scope gives the toolbar and action buttons
                        // time to be laid out, so their on-screen rects can be measured.
                        lifecycleScope.launch {
                            delay(1000L)
                            if (!isFinishing) {
                                startTour()
                            }
                        }
                    }
                }
            }
        }

    }

    // Builds up to four steps in a fixed order: the details menu item, the other-actions button,
    // then transfer and/or payment. Each step uses a view's on-screen rectangle. The steps go to
    // PFTourDialog along with the status bar height and the tour id. A view that cannot be found
    // adds no step.
    private fun startTour() {
        val tourSteps: ArrayList<PFTourStep> = arrayListOf()

        // One rect is reused for every measured view
        val rect = Rect()

        toolbar()?.apply {
            // The item that onCreateOptionsMenu adds under MenuIds.Details.id is looked up by that
            // id inside the toolbar.
            findViewById<View>(MenuIds.Details.id)?.apply {
                getGlobalVisibleRect(rect)
                // RectF(rect) copies the current values, which is why the single Rect can be
                // reused for the next view.
                val detailsMenuItemShape = RectF(rect)
                val title = getString(R.string.tour_accountview_step1_title)
                val description = getString(R.string.tour_accountview_step1_description)
                tourSteps.add(PFTourStep(detailsMenuItemShape, title, description))
            }
        }

        binding.accountActions.findViewById<View>(R.id.btnOtherActions)?.apply {
            getGlobalVisibleRect(rect)
            val rectF = RectF(rect)
            val title = getString(R.string.tour_accountview_step2_title)
            val description = getString(R.string.tour_accountview_step2_description)
            tourSteps.add(PFTourStep(rectF, title, description))
        }

        // The transfer and payment steps both use the transfer button's rectangle. When
        // showTransferBtn and showMakePaymentBtn are both true, two consecutive steps point at the
        // same button.
        binding.accountActions.findViewById<View>(R.id.transfer)?.apply {
            getGlobalVisibleRect(rect)

            if (viewModel.showTransferBtn()) {
                val rectF = RectF(rect)
                val title = getString(R.string.tour_accountview_step3_transfer_title)
                val description = getString(R.string.tour_accountview_step3_transfer_description)
                tourSteps.add(PFTourStep(rectF, title, description))
            }

            if (viewModel.showMakePaymentBtn()) {
                val rectF = RectF(rect)
                val title = getString(R.string.tour_accountview_step3_payment_title)
                val description = getString(R.string.tour_accountview_step3_payment_description)
                tourSteps.add(PFTourStep(rectF, title, description))
            }
        }

        PFTourDialog(this, tourSteps, getStatusBarHeight(), PFTours.accountDetails_v27.value).show()
    }

    override fun onDestroy() {
        // Mirrors intentWithBundle by resetting DataManager's transaction lists before
        // super.onDestroy.
        dataManager.transactions.setTransactions(null, false)
        dataManager.transactions.setTransactionsByDateRange(null)

        super.onDestroy()
    }

    // Opens TransferActivity with this account as the destination and sends the recurring flag as
    // "kRecurring". Transfer-in and one-time payment both call it with false, so they build
    // identical intents.
    private fun transferTo(recurring: Boolean = false) {
        val intent = Intent(this, TransferActivity::class.java)
        intent.putExtra("kToAccount", account)
        intent.putExtra("kRecurring", recurring)

        checkSession()

        resultLauncherMoneyMovementRequestCode.launch(intent)
    }

    // Same as transferTo, but the account is the source ("kFromAccount") and no recurring flag is
    // sent.
    private fun transferFrom() {
        val intent = Intent(this, TransferActivity::class.java)
        intent.putExtra("kFromAccount", account)

        checkSession()

        resultLauncherMoneyMovementRequestCode.launch(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Added with order 1 and always shown as an action; startTour finds this item's view by
        // the same id.
        menu?.add(Menu.NONE, MenuIds.Details.id, 1, resources.getString(R.string.details))?.apply{
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            MenuIds.Details.id -> {
                // Uses account!!, which holds once onCreate has found the account and not finished
                // the activity.
                val intent = AccountDetailsActivity.intentWithBundle(this, account!!.accountId)
                resultLauncherAccountViewDetailsActivity.launch(intent)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupObservers() {
        // Adds no observers if there is no account. The goals observer below matches goals against
        // this local account's id, not against later replacements.
        val account = account ?: return

        // Each financial profile emission looks up this account id again. A profile that no longer
        // contains it leaves the screen as it is. A match replaces the property, the view model's
        // account and the title.
        dataManager.financialProfile.observe(this) {
            AccountUtils.getAccount(it, account.accountId)?.let { account ->
                this.account = account
                viewModel.setAccount(account)
                title = viewModel.getTitle()

                // If DataManager lists this account as needing a resync, the view model's external
                // refresh flag is set to false before the rows are rebuilt.
                if (dataManager.needsResyncAccounts.contains(account.accountId)) {
                    viewModel.setExternalAccountRefresh(false)
                }

                recyclerAdapter.update(
                    newAccountViewRows = viewModel.adapterRows,
                    newAccount = account,
                    newFeaturesList = viewModel.featuresList,
                    newBannerMessage = viewModel.getMessageAccountViewBanner(),
                    newAccountViewGoal = viewModel.getGoalForAccount(),
                    newHasScheduledPayments = viewModel.getHasScheduledPayments(),
                    newGoalsStatusViewType = viewModel.getGoalStatusViewType(),
                    newGoalIsLoading = viewModel.getGoalIsLoading()
                )
            }
        }

        // Stores the new transactions before reading the card rows, update time and error from the
        // view model. The transactions card is updated first. updateModel then runs, and after it
        // comes the full adapter update.
        dataManager.transactions.transactions.observe(this) { transactions ->
            transactionsViewModel.setRecentTransactions(transactions)
            recyclerAdapter.updateTransactions(
                transactionsViewModel.getTransactionsCardRows(),
                transactionsViewModel.transactionsUpdatedAt,
                transactionsViewModel.transactionsError,
            )
            viewModel.updateModel()
            viewModel.getAccount()?.let { account ->
                recyclerAdapter.update(
                    viewModel.adapterRows,
                    account,
                    viewModel.featuresList,
                    viewModel.getMessageAccountViewBanner(),
                    viewModel.getGoalForAccount(),
                    viewModel.getHasScheduledPayments(),
                    viewModel.getGoalStatusViewType(),
                    viewModel.getGoalIsLoading()
                )
            }
        }

        transactionsViewModel.loadingTransactions.observe(this) {
            // Forwards the loading flag to the adapter's transactions card.
            recyclerAdapter.updateTransactionsLoading(it!!)
        }

        // Only the view model is updated here. The adapter picks up the new features list on the
        // next full update that another observer triggers.
        dataManager.features.observe(this) {
            viewModel.setFeaturesList(this, customFeatureManager, it)
        }

        // Only a true value starts a refetch, with the same arguments as the first fetch.
        dataManager.transactionRefreshNeeded.observe(this) {
            if (it) {
                transactionsViewModel.fetchTransactions(true, transactionsFetchCallback)
            }
        }

        dataManager.goalsProfile.goals.observe(this) {
            // Uses .let rather than ?.let, so when no goal matches, or the goal list is null,
            // setGoalForAccount receives null and the account's goal is cleared.
            it?.firstOrNull { goal ->
                goal.parentAccountId == account.accountId
            }.let { goalForAccount ->
                viewModel.setGoalForAccount(goalForAccount)
            }
            viewModel.getAccount()?.let { account ->
                recyclerAdapter.update(
                    viewModel.adapterRows,
                    account,
                    viewModel.featuresList,
                    viewModel.getMessageAccountViewBanner(),
                    viewModel.getGoalForAccount(),
                    viewModel.getHasScheduledPayments(),
                    viewModel.getGoalStatusViewType(),
                    viewModel.getGoalIsLoading()
                )
            }
        }

        dataManager.goalsProfile.goalsLoading.observe(this) {
            // Goals count as loading while the goalsLoading collection is non-empty; for example,
            // a collection with one entry sets the flag to true.
            viewModel.setGoalsLoading(it!!.isNotEmpty())
            viewModel.getAccount()?.let { account ->
                recyclerAdapter.update(
                    viewModel.adapterRows,
                    account,
                    viewModel.featuresList,
                    viewModel.getMessageAccountViewBanner(),
                    viewModel.getGoalForAccount(),
                    viewModel.getHasScheduledPayments(),
                    viewModel.getGoalStatusViewType(),
                    viewModel.getGoalIsLoading()
                )
            }
        }

        dataManager.messages.observe(this) { messages ->
            messages?.let {
                // Runs on Dispatchers.Default and polls every 100 ms while either profile is null,
                // at most 50 times. It then waits 300 ms more in every case and continues even if
                // a profile is still null. If both profiles are already present, the wait is 300
                // ms; the longest wait is 5.3 s.
                lifecycleScope.launch(Dispatchers.Default) {
                    var count = 0
                    while ((dataManager.financialProfile.value == null || dataManager.userProfile.value == null) && count < 50) {
                        // Max wait 5s
                        ++count
                        delay(100L)
                    }
                    delay(300L)

                    // Switches back to the main thread, because the view model, adapter and
                    // RecyclerView are updated from here on.
                    withContext(Dispatchers.Main) {
                        this@AccountViewActivity.viewModel.setMessagesList(messages)
                        this@AccountViewActivity.viewModel.getAccount()?.let { account ->
                            recyclerAdapter.update(
                                viewModel.adapterRows,
                                account,
                                viewModel.featuresList,
                                viewModel.getMessageAccountViewBanner(),
                                viewModel.getGoalForAccount(),
                                viewModel.getHasScheduledPayments(),
                                viewModel.getGoalStatusViewType(),
                                viewModel.getGoalIsLoading()
                            )
                            // Only the first message update scrolls to the top and saves the
                            // state. Later updates find recyclerViewState already set and leave
                            // the user's scroll position alone.
                            if (recyclerViewState == null) {
                                recyclerView.scrollToPosition(0)
                                recyclerViewState = recyclerView.layoutManager?.onSaveInstanceState()
                            }
                        }
                    }
                }
            }
        }

        // Restores a saved scroll position if one is held when the observers are set up.
        recyclerViewState?.let {
            (recyclerView.layoutManager as LinearLayoutManager).onRestoreInstanceState(it)
        }
    }

    // Both the adapter and the bottom-sheet hideAccount override call this, each with its own
    // callback. Cancel passes 0 as which to cancelButtonClicked.
    private fun hideAccount(callback: IAlertDialogCallback?) {
        val account = account ?: return

        val dialogBuilder = AlertUtils.createAlertDialogBuilder(this)
        dialogBuilder.setTitle(R.string.hide_account_confirm)
        dialogBuilder.setNegativeButton(R.string.cancel) { dialog, which ->
            callback?.cancelButtonClicked(dialog, 0)
            dialog.dismiss()
        }
        // Confirming sends {"hidden": true} through updateAccount. Refreshing stays blocked until
        // a response or a failure arrives. The dialog is dismissed as soon as the request is sent,
        // without waiting for the response. The callback runs only if the operation status is
        // successful.
        dialogBuilder.setPositiveButton(R.string.hide) { dialog, which ->
            val args = HashMap<String, Any>()
            args["hidden"] = true

            startBlockRefreshing()

            serviceCallManager.updateAccount(account.accountId, args, object : ServiceCallback<FinancialProfileResponse> {
                override fun onResponse(call: Call<FinancialProfileResponse>, response: FinancialProfileResponse) {
                    stopBlockRefreshing()

                    if (response.operationStatus.isSuccessful) {
                        callback?.positiveButtonClicked(dialog, 0)
                    }
                }

                override fun onFailure(call: Call<FinancialProfileResponse>, t: Throwable) {
                    stopBlockRefreshing()
                    handleBasicException(t)
                }
            })

            dialog.dismiss()
        }

        dialogBuilder.show()
    }

    private fun disconnectExternalAccount(callback: IAlertDialogCallback?) {
        val account = account ?: return

        val dialogBuilder = AlertUtils.createAlertDialogBuilder(this)
        dialogBuilder.setTitle(R.string.disconnect_confirm)
        // The confirmation message includes the account's name.
        dialogBuilder.setMessage(getString(R.string.disconnect_external_account_confirm, account.name))
        dialogBuilder.setNegativeButton(R.string.cancel) { dialog, which ->
            callback?.cancelButtonClicked(dialog, 0)
            dialog.dismiss()
        }
        dialogBuilder.setPositiveButton(R.string.disconnect) { dialog, which ->
            startBlockRefreshing()

            // Same flow as hideAccount, but deleteAccount removes the account instead of flagging
            // it hidden.
            serviceCallManager.deleteAccount(account.accountId, object : ServiceCallback<FinancialProfileResponse> {

                override fun onResponse(call: Call<FinancialProfileResponse>, response: FinancialProfileResponse) {
                    stopBlockRefreshing()

                    if (response.operationStatus.isSuccessful) {
                        // If the deleted account was futureLookDataManager's primary checking
                        // account, that link is disconnected as well.
                        futureLookDataManager.primaryCheckingAccountId?.let {
                            if (it == account.accountId) {
                                futureLookDataManager.disconnectPrimaryChecking()
                            }
                        }
                        // A caller's callback shows its own message. Without one, the activity
                        // finishes once this completion snackbar is dismissed, since its account
                        // no longer exists.
                        if (callback != null) {
                            callback.positiveButtonClicked(dialog, 0)
                            return
                        }
                        val snackbar = Snackbar.make(binding.root, getString(R.string.disconnect_external_account_complete), Snackbar.LENGTH_SHORT)
                        snackbar.addCallback(object : Snackbar.Callback() {
                            override fun onDismissed(snackbar: Snackbar, event: Int) {
                                finish()
                            }
                        })
                        snackbar.show()
                    }
                }

                // On failure, refreshing is unblocked and the error goes to handleBasicException;
                // the dialog has already been dismissed.
                override fun onFailure(call: Call<FinancialProfileResponse>, t: Throwable) {
                    stopBlockRefreshing()
                    handleBasicException(t)
                }

            })

            dialog.dismiss()
        }

        dialogBuilder.show()
    }

    // Finds the sheet by the same tag it was shown under; does nothing if no such sheet is
    // showing.
    fun dismissAccountActionsSheet() {
        val accountActionsSheet: AccountActionsBottomSheet? =
            supportFragmentManager.findFragmentByTag(AccountActionsBottomSheet.TAG) as? AccountActionsBottomSheet
        accountActionsSheet?.dismiss()
    }

    /**
     * AccountActionsCallbacks
     */

    override fun onClickOtherActions() {
        // Shown under AccountActionsBottomSheet.TAG so that dismissAccountActionsSheet can find it
        // later.
        val modalDialog = AccountActionsBottomSheet.newInstance()
        modalDialog.show(supportFragmentManager, AccountActionsBottomSheet.TAG)
    }

    override fun onClickTransferIn() {
        transferTo()
    }

    override fun onClickTransferOut() {
        transferFrom()
    }

    override fun onClickPaymentOneTime() {
        transferTo(recurring = false)
    }

    override fun onClickPaymentRecurring() {
        transferTo(recurring = true)
    }

    /**
     * AccountActionsBottomSheetAdapterCallbacks
     */

    override fun hideAccount() {
        // On success, this callback closes the actions sheet and shows a long snackbar that
        // finishes the activity when dismissed. The other callback members do nothing.
        hideAccount(object : IAlertDialogCallback {
            override fun positiveButtonClicked(dialog: DialogInterface?, which: Int) {
                dismissAccountActionsSheet()
                val snackbar = Snackbar.make(binding.root, getString(R.string.hide_account_complete), Snackbar.LENGTH_LONG)
                snackbar.addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(snackbar: Snackbar, event: Int) {
                        finish()
                    }
                })
                snackbar.show()
            }
            override fun negativeButtonClicked(dialog: DialogInterface?, which: Int) {}
            override fun didShowAlert() {}
            override fun cancelButtonClicked(dialog: DialogInterface?, which: Int) {}
        })
    }

    override fun disconnectExternalAccount() {
        // Same handling as the hideAccount override, with the disconnected message. Because this
        // callback is non-null, disconnectExternalAccount returns before showing its own
        // completion snackbar.
        disconnectExternalAccount(object : IAlertDialogCallback {
            override fun positiveButtonClicked(dialog: DialogInterface?, which: Int) {
                dismissAccountActionsSheet()
                val snackbar = Snackbar.make(binding.root, getString(R.string.account_disconnected), Snackbar.LENGTH_LONG)
                snackbar.addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(snackbar: Snackbar, event: Int) {
                        finish()
                    }
                })
                snackbar.show()
            }
            override fun negativeButtonClicked(dialog: DialogInterface?, which: Int) {}
            override fun didShowAlert() {}
            override fun cancelButtonClicked(dialog: DialogInterface?, which: Int) {}
        })
    }

    override fun editAccountName() {
        // Unlike the adapter's version, this reads the current account property, which
        // setupObservers keeps up to date; it does nothing if the property is null.
        this.account?.let {
            val intent = Intent(this, EditAccountActivity::class.java)
            intent.putExtra("AccountId", it.accountId)
            intent.putExtra("AccountType", it.type)
            startActivity(intent)
        }
    }

    override fun showTransferToRecurring() {
        transferTo(true)
    }

    override fun showRecurringPayments() {
        account?.let {
            val intent = Intent(
                this@AccountViewActivity, PaymentActivityActivity::class.java
            )
            intent.putExtra("kToAccount", it)
            checkSession()
            resultLauncherShowRecurringPayments.launch(intent)
        }
    }

    // This single override satisfies the callback interface and also replaces
    // Activity.startActivity(Intent). Plain startActivity calls in this class, such as
    // editAccountName's, therefore run checkSession and go through resultLauncherStartActivity.
    override fun startActivity(intent: Intent) {
        checkSession()
        resultLauncherStartActivity.launch(intent)
    }

    override fun transferMoney(intent: Intent) {
        // Uses the same launcher as transferTo and transferFrom, so every money-movement screen
        // shares one result handler.
        checkSession()
        resultLauncherMoneyMovementRequestCode.launch(intent)
    }
}
