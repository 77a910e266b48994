/*
 * Shows the signed-in user's accounts overview as one RecyclerView list, built from an
 * activity-scoped AccountsViewModel and several dataManager LiveData streams. Each stream's
 * observer pushes its new data into the view model, then rebuilds the adapter from the same seven
 * view-model getters, so every row type is redrawn together. Taps on rows reach the fragment
 * through AccountsAdapterCallbacks and open other screens through ActivityResultLaunchers
 * registered in onCreateView. Changes to UI flags go through serviceCallManager, and their results
 * are written back into dataManager so the observers refresh the list. Scroll position is saved in
 * onStop and restored when the view is rebuilt.
 */
package com.eltavo.app.modules.account

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.eltavo.app.R
import com.eltavo.app.adapters.AccountsAdapter
import com.eltavo.app.adapters.AccountsAdapterCallbacks
import com.eltavo.app.analytics.AnalyticsEvent
import com.eltavo.app.databinding.FragmentAccountsBinding
import com.eltavo.app.enums.MenuIds
import com.eltavo.app.enums.OtherAccount
import com.eltavo.app.enums.PlaidLinkMode
import com.eltavo.app.enums.UIFlags
import com.eltavo.app.extensions.smoothSnapToPosition
import com.eltavo.app.extensions.touchPosition
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.interfaces.IAlertDialogCallback
import com.eltavo.app.models.Account
import com.eltavo.app.models.FinancialProfileResponse
import com.eltavo.app.models.Message
import com.eltavo.app.models.SiteProfile
import com.eltavo.app.models.UIFlagsResponse
import com.eltavo.app.models.UserProfileResponse
import com.eltavo.app.modules.base.BaseActivity
import com.eltavo.app.modules.general.HomeActivity
import com.eltavo.app.modules.general.SearchActivity
import com.eltavo.app.modules.goals.GoalSetupActivity
import com.eltavo.app.modules.settings.EditShortcutsActivity
import com.eltavo.app.modules.transfer.PaymentActivityActivity
import com.eltavo.app.modules.transfer.TransferActivity
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.ConnectivityUtil
import com.eltavo.app.utils.GoalUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call

class AccountsFragment : BaseSecureFragment(), MenuProvider {

    companion object {
        private const val TAG = "AccountsFragment"

        /**
         * Builds the fragment with an empty arguments Bundle, so callers never need to pass any
         * arguments.
         */
        fun newInstance() = AccountsFragment().apply {
            arguments = Bundle()
        }
    }

    //region Property
    private lateinit var viewModel: AccountsViewModel

    /**
     * The view fields are lateinit and set in onCreateView, so any method that uses them is only
     * valid after the view has been created.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerAdapter: AccountsAdapter
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Layout-manager scroll state stored on the fragment, not the view, so it outlives view
     * destruction. It is written in onStop and by the first messages update, and read when the
     * view is rebuilt. Null means no position has been saved yet.
     */
    private var recyclerViewState: Parcelable? = null

    // Activity Results
    private lateinit var resultLauncherSearch: ActivityResultLauncher<Intent>
    /**
     * Every launcher is assigned in onCreateView; launching one before the view exists would hit
     * an uninitialized lateinit.
     */
    private lateinit var resultLauncherMoneyMovementRequestCode: ActivityResultLauncher<Intent>
    private lateinit var resultLauncherHiddenAccountsRequestCode: ActivityResultLauncher<Intent>
    private lateinit var resultLauncherUpdateGoalRequestCode: ActivityResultLauncher<Intent>
    private lateinit var resultLauncherEditShortcutsRequestCode: ActivityResultLauncher<Intent>
    private lateinit var resultLauncherShowRecurringPayments: ActivityResultLauncher<Intent>
    /**
     * Last non-null site profile seen, kept so the disclosure dialog can read it synchronously
     * when the menu item is tapped.
     */
    private var siteProfile: SiteProfile? = null

    //endregion

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the host activity, so the same view-model instance and its rows are shared
        // with anything else in that activity and survive recreation of this fragment.
        viewModel = ViewModelProvider(requireActivity()).get(AccountsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentAccountsBinding.inflate(inflater, container, false)
        recyclerView = binding.accountsRecyclerView
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        swipeRefreshLayout = binding.swipeRefreshLayout
        activity?.let {
            swipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(
                    it,
                    R.color.colorBrand
                )
            )
            swipeRefreshLayout.setProgressBackgroundColorSchemeColor(
                ContextCompat.getColor(
                    it,
                    R.color.colorBackground
                )
            )
        }
        // Pull-to-refresh asks the service to reload accounts. The spinner is cleared on both
        // success and failure, so it cannot stay stuck. The response body is not read here.
        swipeRefreshLayout.setOnRefreshListener {
            swipeRefreshLayout.isRefreshing = true
            serviceCallManager.refreshAccounts(object :
                ServiceCallback<FinancialProfileResponse> {
                override fun onResponse(
                    call: Call<FinancialProfileResponse?>?,
                    response: FinancialProfileResponse
                ) {
                    swipeRefreshLayout.isRefreshing = false
                }

                override fun onFailure(
                    call: Call<FinancialProfileResponse?>?,
                    t: Throwable
                ) {
                    swipeRefreshLayout.isRefreshing = false
                    // Falls back to an empty log string when the throwable carries no message.
                    Log.e(TAG, t.message ?: "")
                }
            })
        }

        // The launchers are registered while the view is created, which happens before the
        // fragment reaches STARTED, the point after which registerForActivityResult is no longer
        // allowed. Only the recurring-payments launcher reacts to its result.
        resultLauncherSearch =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {

            }
        resultLauncherMoneyMovementRequestCode =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
        resultLauncherHiddenAccountsRequestCode =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
        resultLauncherUpdateGoalRequestCode =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
        resultLauncherEditShortcutsRequestCode =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
        resultLauncherShowRecurringPayments =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // When the user returns from the recurring payments screen, the adapter is rebuilt
                // from the view model's current data, with no new fetch.
                recyclerAdapter.update(
                    viewModel.getAdapterRows(),
                    viewModel.getAccountsList(),
                    viewModel.getMessagePencilBanner(),
                    viewModel.getMessageBanner(),
                    viewModel.getMessageAccountsBanner(),
                    viewModel.getShortcutsList(),
                    viewModel.getAdobeBanner()
                )
            }

        // Null emissions are skipped, so the cached profile keeps its previous value instead of
        // being cleared.
        dataManager.siteProfile.observe(
            viewLifecycleOwner
        ) { siteProfile -> siteProfile?.let { this.siteProfile = it } }

        // Most callbacks forward to the fragment's private actions below. The two transfer-related
        // ones build their intents inline and call checkSession before launching.
        recyclerAdapter = AccountsAdapter(
            mContext,
            null,
            dataManager,
            serviceCallManager,
            customFeatureManager,
            navigationManager,
            object :
                AccountsAdapterCallbacks {
                override fun selectAccount(account: Account) {
                    this@AccountsFragment.selectAccount(account)
                }

                override fun showHiddenAccounts(type: OtherAccount) {
                    this@AccountsFragment.showHiddenAccounts(type)
                }

                override fun showAddGoal() {
                    this@AccountsFragment.showAddGoal()
                }

                override fun dismissMessage(message: Message) {
                    this@AccountsFragment.dismissMessage(message)
                }

                override fun enablePayments(account: Account) {
                    this@AccountsFragment.enablePayments(account)
                }

                override fun dismissAccountEnablePaymentsMessage(account: Account) {
                    this@AccountsFragment.dismissAccountEnablePaymentsMessage(account)
                }

                override fun selectEditShortcuts() {
                    this@AccountsFragment.selectEditShortcuts()
                }

                override fun showTransferToAccount(account: Account, recurring: Boolean) {
                    val intent = Intent(context, TransferActivity::class.java)
                    // Passes the destination account and whether a recurring transfer was chosen,
                    // under the keys TransferActivity reads.
                    intent.putExtra("kToAccount", account)
                    intent.putExtra("kRecurring", recurring)
                    checkSession()
                    resultLauncherMoneyMovementRequestCode.launch(intent)
                }

                override fun showRecurringPayments(account: Account) {
                    val intent = Intent(context, PaymentActivityActivity::class.java)
                    intent.putExtra("kToAccount", account)
                    checkSession()
                    resultLauncherShowRecurringPayments.launch(intent)
                }
            })
        recyclerView.adapter = recyclerAdapter
        // The spinner is turned on at creation and turned off only when a non-null financial
        // profile arrives, either from this observer or from the refresh callback.
        swipeRefreshLayout.isRefreshing = true
        dataManager.financialProfile.observe(
            viewLifecycleOwner
        ) { financialProfile ->
            financialProfile?.let {
                // The profile is loaded in accounts mode. A null emission skips this step, but the
                // adapter below is still rebuilt from whatever the view model already holds.
                viewModel.setFinancialProfile(it, AccountsViewModelMode.AccountsViewModelAccounts)
                swipeRefreshLayout.isRefreshing = false
            }

            recyclerAdapter.update(
                viewModel.getAdapterRows(),
                viewModel.getAccountsList(),
                viewModel.getMessagePencilBanner(),
                viewModel.getMessageBanner(),
                viewModel.getMessageAccountsBanner(),
                viewModel.getShortcutsList(),
                viewModel.getAdobeBanner()
            )
        }

        dataManager.features.observe(
            viewLifecycleOwner
        ) { it ->
            it?.let {
                // For both feature and action changes, the view model's rows are recomputed before
                // the adapter reads them, because those rows depend on data the view model already
                // has.
                viewModel.refreshRows()
                recyclerAdapter.update(
                    viewModel.getAdapterRows(),
                    viewModel.getAccountsList(),
                    viewModel.getMessagePencilBanner(),
                    viewModel.getMessageBanner(),
                    viewModel.getMessageAccountsBanner(),
                    viewModel.getShortcutsList(),
                    viewModel.getAdobeBanner()
                )
            }
        }
        dataManager.actions.observe(
            viewLifecycleOwner
        ) { it ->
            it?.let {
                val actions = it.filter { it.isActionAllowed(customFeatureManager) }
                // Rows are rebuilt from the view model's existing state; the filtered list
                // computed above is not passed in.
                viewModel.refreshRows()
                recyclerAdapter.update(
                    viewModel.getAdapterRows(),
                    viewModel.getAccountsList(),
                    viewModel.getMessagePencilBanner(),
                    viewModel.getMessageBanner(),
                    viewModel.getMessageAccountsBanner(),
                    viewModel.getShortcutsList(),
                    viewModel.getAdobeBanner()
                )
            }
        }
        dataManager.messages.observe(
            viewLifecycleOwner
        ) { it ->
            it?.let {
                // Polling runs on Dispatchers.Default so the delays never block the UI thread.
                // Worked timing: counter is checked before each 100 ms wait and the loop breaks
                // when it reaches 50, so the worst case is 50 × 100 ms = 5 s of waiting plus the
                // fixed 300 ms, about 5.3 s. After that the messages are applied even if a profile
                // is still null.
                lifecycleScope.launch(Dispatchers.Default) {
                    var counter = 0
                    while (dataManager.financialProfile.value == null || dataManager.userProfile.value == null) {
                        if (counter++ >= 50) {
                            break
                        }
                        delay(100)
                    }
                    // waits (at most 50 tries) for the financial and user profiles
                    // before applying the messages on the main thread
                    delay(300)
                    // View-model and adapter changes must happen on the main thread, so the work
                    // switches back to Dispatchers.Main here.
                    withContext(Dispatchers.Main) {
                        viewModel.setMessagesList(it)
                        recyclerAdapter.update(
                            viewModel.getAdapterRows(),
                            viewModel.getAccountsList(),
                            viewModel.getMessagePencilBanner(),
                            viewModel.getMessageBanner(),
                            viewModel.getMessageAccountsBanner(),
                            viewModel.getShortcutsList(),
                            viewModel.getAdobeBanner()
                        )

                        // scrolls to top of recyclerView
                        if (recyclerViewState == null) {
                            // This runs only while no state is saved, so only the first message
                            // load forces the list to the top. Saving the state right away makes
                            // later message updates keep the user's scroll position.
                            recyclerView.scrollToPosition(0)
                            recyclerViewState = recyclerView.layoutManager?.onSaveInstanceState()
                        }
                    }
                }
            }
        }
        dataManager.shortcutsProfile.observe(
            viewLifecycleOwner
        ) { it ->
            it?.let {
                // Both the active shortcuts and the enabled switch are passed on, so the view
                // model can decide whether to show the shortcuts row.
                viewModel.setShortcuts(it.getActiveShortcuts(), it.enableShortcuts)
                recyclerAdapter.update(
                    viewModel.getAdapterRows(),
                    viewModel.getAccountsList(),
                    viewModel.getMessagePencilBanner(),
                    viewModel.getMessageBanner(),
                    viewModel.getMessageAccountsBanner(),
                    viewModel.getShortcutsList(),
                    viewModel.getAdobeBanner()
                )
            }
        }
        dataManager.adobeBanners.observe(viewLifecycleOwner) {
            it?.let {
                viewModel.setAdobeBanner(it)
                recyclerAdapter.update(
                    viewModel.getAdapterRows(),
                    viewModel.getAccountsList(),
                    viewModel.getMessagePencilBanner(),
                    viewModel.getMessageBanner(),
                    viewModel.getMessageAccountsBanner(),
                    viewModel.getShortcutsList(),
                    viewModel.getAdobeBanner()
                )
            }
        }
        // Reapplies the position saved in onStop when the view is recreated. It runs after the
        // adapter is attached, so the layout manager applies it when it lays out the list.
        recyclerViewState?.let {
            (recyclerView.layoutManager as LinearLayoutManager).onRestoreInstanceState(
                it
            )
        }

        // checkSession is also called before money-movement screens open; here it runs once each
        // time the view is built.
        checkSession()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tying the provider to viewLifecycleOwner with RESUMED means the menu appears only while
        // the fragment is resumed and is removed when its view is destroyed.
        activity?.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onResume() {
        super.onResume()
        analyticsManager.logEvent(AnalyticsEvent.AccountsOverviewScreen)
    }

    override fun onStop() {
        recyclerViewState = recyclerView.layoutManager?.onSaveInstanceState()
        super.onStop()
    }

    //endregion

    //region Menu Provider
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Search is pinned to the action bar. Add is a submenu whose two entries are ordered 1 and
        // 2, so connecting an external account is listed above the disclosures.
        menu.add(
            Menu.NONE,
            MenuIds.Search.id,
            Menu.NONE,
            resources.getString(R.string.search)
        ).setIcon(R.drawable.ic_baseline_search_24)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        val addMenu = menu.addSubMenu(
            Menu.NONE,
            MenuIds.Add.id,
            1,
            resources.getString(R.string.add)
        ).setIcon(R.drawable.ic_baseline_add_24px)
        addMenu.item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        addMenu.add(
            Menu.NONE,
            MenuIds.AccountsAddExternalAccount.id,
            1,
            resources.getString(R.string.connect_external_accounts)
        )
        addMenu.add(
            Menu.NONE,
            MenuIds.AccountsDisclosure.id,
            2,
            resources.getString(R.string.disclosures_title)
        )
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // The Search branch does not return inside the when, so after launching the search screen
        // the method reaches return false. The other two handled items return true.
        when (menuItem.itemId) {
            MenuIds.Search.id -> {
                activity?.let {
                    resultLauncherSearch.launch(
                        SearchActivity.intentWithBundle(it)
                    )
                }
            }
            MenuIds.AccountsAddExternalAccount.id -> {
                addExternalAccount()
                return true
            }
            MenuIds.AccountsDisclosure.id -> {
                showAccountsDisclosure()
                return true
            }
        }
        return false
    }

    //endregion

    override fun scrollToTop() {
        // Does nothing when the fragment is detached, before touching the base class or the list.
        activity ?: return
        super.scrollToTop()
        recyclerView.smoothSnapToPosition(0)
    }

    fun scrollAndSelectAccount(account: Account) {
        // Asks the view model for the adapter row that holds the account. Only a positive row
        // index is scrolled to and tapped, so a result of 0 or below leaves the list unchanged.
        val position = viewModel.getRowOfAccount(account)
        if (position > 0) {
            recyclerView.smoothSnapToPosition(position)
            recyclerView.touchPosition(position)
        }
    }

    //region Actions
    private fun selectAccount(account: Account) {
        // The navigation manager chooses the destination screen for the account. The result goes
        // to the money-movement launcher, which ignores it.
        val intent = navigationManager.accountToIntent(mContext, account)
        resultLauncherMoneyMovementRequestCode.launch(intent)
    }

    private fun showAccountsDisclosure() {
        activity?.let {
            AlertUtils.showDisclosure(
                it,
                getString(R.string.disclosures_title),
                siteProfile?.disclosures?.connectExternalAccountsDisclosureDisplayable()
            )
        }
    }

    private fun showHiddenAccounts(type: OtherAccount) {
        // Only the Hidden type opens a screen; every other OtherAccount value is ignored.
        when (type) {
            OtherAccount.Hidden -> resultLauncherHiddenAccountsRequestCode.launch(
                HiddenAccountsActivity.intentWithBundle(mContext)
            )
            else -> {}
        }
    }

    private fun showAddGoal() {
        analyticsManager.logEvent(AnalyticsEvent.InsightsNewGoal)

        // When every account in the current financial profile already has a goal, or there is no
        // profile data, an explanation dialog is shown instead of the goal setup screen.
        if (GoalUtils.accountsWithoutGoals(dataManager.financialProfile.value)
            .isEmpty()
        ) {
            AlertUtils.showInfoDialog(
                mContext,
                getString(R.string.no_accounts_goal_title),
                getString(R.string.goal_no_accounts_message)
            )
        } else {
            val intent = GoalSetupActivity.intentWithBundle(mContext)
            resultLauncherUpdateGoalRequestCode.launch(intent)
        }
    }

    private fun enablePayments(account: Account) {
        context?.let {
            // The confirmation dialog appears only when ConnectivityUtil.checkAndShowDialog
            // returns true.
            if (ConnectivityUtil.checkAndShowDialog(it)) {
                AlertUtils.showCancellableDialog(
                    it,
                    it.getString(R.string.enabling_account_for_payments_title),
                    it.getString(R.string.enabling_account_for_payments_desc),
                    it.getString(R.string.continue_title),
                    it.getString(R.string.cancel),
                    object : IAlertDialogCallback {
                        override fun positiveButtonClicked(dialog: DialogInterface?, which: Int) {
                            // The context is cast with as?, so if it is not a BaseActivity,
                            // tapping Continue does nothing. On success, Plaid opens in
                            // Authenticate mode for this account's id.
                            val baseActivity = (it as? BaseActivity)
                            baseActivity?.openPlaidLinkActivity(
                                account.accountId,
                                PlaidLinkMode.Authenticate
                            )
                        }

                        // Cancel and negative both just dismiss the dialog, with no other effect.
                        override fun cancelButtonClicked(dialog: DialogInterface?, which: Int) {
                            dialog?.dismiss()
                        }

                        override fun negativeButtonClicked(dialog: DialogInterface?, which: Int) {
                            dialog?.dismiss()
                        }

                        override fun didShowAlert() {
                            // Nothing here
                        }
                    }
                )
            }
        }
    }

    private fun dismissAccountEnablePaymentsMessage(account: Account) {
        // Stores the dismiss flag for this account on the server. The account returned in the
        // response is then swapped into the cached profile.
        serviceCallManager.setUIFlag(
            account,
            UIFlags.DismissEnablePayments,
            (object : ServiceCallback<UIFlagsResponse> {
                override fun onResponse(
                    call: Call<UIFlagsResponse?>?,
                    response: UIFlagsResponse
                ) {
                    val currentFinancialProfile = dataManager.financialProfile.value
                    if (currentFinancialProfile != null) {
                        // The cached profile is changed in place through its cash section and
                        // handed back to dataManager.setFinancialProfile, which leads to the
                        // financial-profile observer above rebuilding the list. Failures are left
                        // unhandled, so the banner stays until a later refresh.
                        currentFinancialProfile.cash?.updateAccount(response.account.account)
                        dataManager.setFinancialProfile(
                            currentFinancialProfile
                        )
                    }
                }

                override fun onFailure(
                    call: Call<UIFlagsResponse?>?,
                    t: Throwable
                ) {
                }
            })
        )
    }

    private fun addExternalAccount() {
        activity?.let {
            // The activity is cast with as, so a host that is not a HomeActivity throws. Linking
            // passes a null account id and uses Link mode.
            analyticsManager.logEvent(AnalyticsEvent.AccountsOverviewConnectAccount)
            (it as HomeActivity).openPlaidLinkActivity(null, PlaidLinkMode.Link)
        }
    }

    private fun dismissMessage(message: Message) {
        // The flag is built from the DismissMessage flag and the message id, so each message gets
        // its own dismissal flag.
        val flag = UIFlags.DismissMessage.flag + message.messageId

        serviceCallManager.setUIFlag(flag, object :
            ServiceCallback<UserProfileResponse> {
            override fun onResponse(
                call: Call<UserProfileResponse?>?,
                response: UserProfileResponse
            ) {
                // The server returns the updated user profile, and it replaces the one in
                // dataManager.
                dataManager.setUserProfile(response.userProfileData?.userProfile)
            }

            override fun onFailure(call: Call<UserProfileResponse?>?, t: Throwable) {
            }
        })
        // remove the dismissed message from the local list
        dataManager.setMessages(dataManager.messages.value?.filter { it.messageId != message.messageId })
    }

    /**
     * Called from outside the fragment when the Plaid flow ends. getBooleanExtra defaults to true,
     * so a missing extra means success and nothing happens. Only an explicit false with RESULT_OK
     * looks up the linked account by id and opens it. A null intent, an unknown id or an account
     * missing from the current profile does nothing.
     */
    fun doOnPlaidExit(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            data?.getBooleanExtra("kPlaidEnablePaymentsSuccessful", true)?.let {
                if (!it) {
                    val accountId = data.getStringExtra("kPlaidLinkAccountId")
                    val account1 = AccountUtils.getAccount(
                        dataManager.financialProfile.value,
                        accountId
                    )
                    if (account1 != null) {
                        selectAccount(account1)
                    }
                }
            }
        }
    }

    /**
     * Public so that code outside the adapter can open the shortcut editor too. Its result is
     * ignored here, and any shortcut changes come back through the shortcutsProfile observer.
     */
    fun selectEditShortcuts() {
        val intent = EditShortcutsActivity.intentWithBundle(mContext)
        resultLauncherEditShortcutsRequestCode.launch(intent)
    }
    //endregion
}
