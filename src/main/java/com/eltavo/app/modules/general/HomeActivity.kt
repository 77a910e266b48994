/*
 * Hosts the signed-in home screen: a bottom navigation bar that swaps one fragment per tab into a
 * single container, with profile, messages and avatar items in the toolbar menu. onCreate
 * registers the result launchers and builds the first tab in createUI. It then watches the data
 * manager's features, financial profile and user profile. Each update lands in refreshUI, which
 * enables the navigation bar only once all three values are present, and may first divert to a
 * post-login screen. Deep links from the navigation manager pick a tab and can select an account.
 * The selected tab id lives in the companion object, so it is shared by every instance in the
 * process.
 */
package com.eltavo.app.modules.general

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.view.menu.MenuBuilder
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import apptentive.com.android.feedback.Apptentive
import com.datadog.android.Datadog
import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.analytics.AnalyticsEvent
import com.eltavo.app.databinding.ActivityHomeBinding
import com.eltavo.app.enums.MenuIds
import com.eltavo.app.enums.NameExtras
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.interfaces.IAlertDialogCallback
import com.eltavo.app.managers.BrainServiceCallManager
import com.eltavo.app.models.Feature
import com.eltavo.app.models.FinancialProfile
import com.eltavo.app.models.UserProfile
import com.eltavo.app.modules.account.AccountsFragment
import com.eltavo.app.modules.account.AccountsViewModel
import com.eltavo.app.modules.account.AccountsViewModelFactory
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.modules.checkdeposit.RDCWrapper
import com.eltavo.app.modules.futurelook.FutureLookViewModel
import com.eltavo.app.modules.futurelook.FutureLookViewModelFactory
import com.eltavo.app.modules.goals.GoalsViewViewModel
import com.eltavo.app.modules.goals.GoalsViewViewModelFactory
import com.eltavo.app.modules.insights.InsightsFragment
import com.eltavo.app.modules.insights.InsightsViewModel
import com.eltavo.app.modules.insights.InsightsViewModelFactory
import com.eltavo.app.modules.membership.MembershipMenuFragment
import com.eltavo.app.modules.onboarding.AcceptTermsActivity
import com.eltavo.app.modules.onboarding.ESignAgreementActivity
import com.eltavo.app.modules.onboarding.UpdateProfileActivity
import com.eltavo.app.modules.onboarding.postloginpindisplay.PinDisplayPostLoginActivity
import com.eltavo.app.modules.profile.ProfileActivity
import com.eltavo.app.modules.transfer.fragments.MoveMoneyFragment
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.DrawableUtils
import com.eltavo.app.views.BadgeOnIconDrawable
import com.alvetec.rdcframework.activities.DepositFragment
import java.net.URI

class HomeActivity: BaseSecureActivity() {

    /**
     * The viewModels delegate is lazy and scoped to this activity, so each factory runs only when
     * no stored instance exists yet; createUI touches all four view models to start them.
     */
    private val accountsViewModel: AccountsViewModel by viewModels {
        AccountsViewModelFactory()
    }
    private val futureLookViewModel: FutureLookViewModel by viewModels {
        FutureLookViewModelFactory(futureLookDataManager, dataManager)
    }
    private val insightsViewModel: InsightsViewModel by viewModels {
        InsightsViewModelFactory()
    }
    private val goalsViewViewModel: GoalsViewViewModel by viewModels {
        GoalsViewViewModelFactory()
    }
    private lateinit var binding: ActivityHomeBinding
    /**
     * These launchers are assigned in onCreate because the Activity Result API requires
     * registration before the activity reaches STARTED.
     */
    private lateinit var resultLauncherMessages: ActivityResultLauncher<Intent>
    private lateinit var resultLauncherPostLoginFeaturesRequestCode: ActivityResultLauncher<Intent>
    private lateinit var resultLauncherPostLoginPinDisplayRequestCode: ActivityResultLauncher<Intent>
    /**
     * These references are also stored in fragmentMap. accountsFragment is kept separately so that
     * Plaid results and deep-link account selection can reach it.
     */
    private var membershipMenuFragment: MembershipMenuFragment? = null
    private var accountsFragment: AccountsFragment? = null
    private var insightsFragment: InsightsFragment? = null
    private var transferFragment: MoveMoneyFragment? = null
    private var rdcFragment: Fragment? = null
    /**
     * Keyed by bottom navigation item id. A tab's fragment is created on first use by initFragment
     * and reused from here afterwards, for the life of this activity instance.
     */
    private lateinit var fragmentMap: SparseArray<Fragment>
    /**
     * The last values seen from the data manager. refreshUI does nothing until all three are
     * non-null.
     */
    private var features: List<Feature>? = null
    private var financialProfile: FinancialProfile? = null
    private var userProfile: UserProfile? = null
    private lateinit var brainServiceCallManager: BrainServiceCallManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(false)

        // A successful return from the messages screen refetches features, and the features
        // observer then rebuilds the menu, which refreshes the badge count.
        resultLauncherMessages = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                dataManager.fetchFeaturesProfile()
            }
        }

        // The post-login screens are started for a result, but their results are not used.
        resultLauncherPostLoginFeaturesRequestCode = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
        resultLauncherPostLoginPinDisplayRequestCode = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

        // 4 is only the initial capacity; SparseArray grows, so all five tab ids can be stored.
        fragmentMap = SparseArray(4)

        // Arriving through the navigation manager forces the Accounts tab. Removing the extra
        // keeps later checks on this same Intent object from acting on it again.
        if (intent.hasExtra(NameExtras.FromNavigationManager.key)) {
            currentlySelectedItemId = R.id.navigation_accounts
            intent.removeExtra(NameExtras.FromNavigationManager.key)
        }

        // Navigation stays disabled until the profile data has been loaded
        binding.homeNavigation.isEnabled = false
        // This must run after the extra check above, because createUI reads
        // currentlySelectedItemId. A pending deep link inside createUI can still override that
        // choice.
        createUI()

        brainServiceCallManager = BrainServiceCallManager(brainServiceClientManager, dataManager)

        // invalidateOptionsMenu makes onCreateOptionsMenu run again, so the badge and avatar items
        // match the new feature list.
        dataManager.features.observe(this) {
            features = it
            invalidateOptionsMenu()
            refreshUI()
        }

        dataManager.financialProfile.observe(this) {
            financialProfile = it
            refreshUI()
        }

        // Null errors are ignored. Only the positive button acts: it dismisses the dialog and
        // sends the user to login through the logout manager.
        dataManager.financialProfileFetchError.observe(this) {
            it?.let {
                AlertUtils.showInfoDialog(this, getString(R.string.error), it, object : IAlertDialogCallback {
                    override fun positiveButtonClicked(dialog: DialogInterface?, which: Int) {
                        dialog?.dismiss()
                        navigationManager.goToLogin(logoutManager)
                    }

                    override fun cancelButtonClicked(dialog: DialogInterface?, which: Int) {
                        // Do nothing
                    }

                    override fun negativeButtonClicked(dialog: DialogInterface?, which: Int) {
                        // Do nothing
                    }
                    override fun didShowAlert() {
                        // Do nothing
                    }
                })
            }
        }

        // refreshUI runs even when the profile is null. The user id goes to Datadog only when that
        // SDK is initialized, and a failing Apptentive call is logged as a warning without
        // interrupting the update.
        dataManager.userProfile.observe(this) {
            userProfile = it
            it?.let {
                if (Datadog.isInitialized()) {
                    Datadog.setUserInfo(it.userId)
                }
                try {
                    Apptentive.addCustomPersonData("user_id", it.userId)
                } catch (e: Exception) {
                    PFApplication.getApplication().logger?.w("HomeActivity;onCreate;Apptentive.addCustomPersonData;${e.message}", throwable = e)
                }
            }
            refreshUI()
        }

        // This has the same handling as the financial profile error: only the positive button
        // leads back to login.
        dataManager.userProfileFetchError.observe(this) {
            it?.let {
                AlertUtils.showInfoDialog(this, getString(R.string.error), it, object : IAlertDialogCallback {
                    override fun positiveButtonClicked(dialog: DialogInterface?, which: Int) {
                        dialog?.dismiss()
                        navigationManager.goToLogin(logoutManager)
                    }

                    override fun cancelButtonClicked(dialog: DialogInterface?, which: Int) {
                        // Do nothing
                    }

                    override fun negativeButtonClicked(dialog: DialogInterface?, which: Int) {
                        // Do nothing
                    }
                    override fun didShowAlert() {
                        // Do nothing
                    }
                })
            }
        }

        navigationManager.deepLink.observe(this) {
            if (it != null) {
                navigateDeepLinkTab(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // This logs the deposit screen event on every resume while that tab is selected, in
        // addition to the log made in replaceFragment when switching to it.
        if (currentlySelectedItemId == R.id.navigation_rdc) {
            analyticsManager.logEvent(AnalyticsEvent.RDCScreen)
        }

        // createUI has already used this link to pick a tab. It is cleared before navigating, so
        // it is handled only once even if onResume runs again.
        navigationManager.currentDeepLink?.let { uri ->
            navigationManager.setDeepLink(null)
            navigationManager.navigateURI(this, uri)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menu?.let {
            // The order value 1000 sorts the profile item after items with lower order. Its icon
            // is a tinted person bitmap with the messages feature's badge drawn on it. Any
            // exception is caught, so the rest of the menu is still built.
            val subMenu = it.addSubMenu(Menu.NONE, MenuIds.Profile.id, 1000, resources.getString(R.string.my_profile))
            try {
                val feature = customFeatureManager.messagesFeature(features)
                val badge =  customFeatureManager.badgeForFeature(feature)
                DrawableUtils.getTintedBitmap(this, R.drawable.ic_baseline_person_outline_24, R.color.colorBarUnselected)?.let { bitmap ->
                    subMenu.setIcon(BadgeOnIconDrawable(this, resources, bitmap, badge))
                }
                subMenu.item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS) // This make the icon always show
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Avatar features take id 0; onOptionsItemSelected finds the chosen one by its title.
            customFeatureManager.insightsAvatarFeatures(features).forEach { feature -> it.add(Menu.NONE, 0, Menu.NONE, feature.title) }
        }

        try {
            // setOptionalIconsVisible is a restricted MenuBuilder API that shows icons on overflow
            // items; the instance check makes sure the cast is valid.
            if (menu is MenuBuilder) {
                @SuppressLint("RestrictedApi")
                val menuBuilder: MenuBuilder = menu
                menuBuilder.setOptionalIconsVisible(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * Avatar items all share id 0, so the chosen one is matched by title, and with duplicate
     * titles the first feature in the list wins. An unmatched id-0 item, or a messages item with
     * no feature, falls through to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == MenuIds.Profile.id) {
            showProfile()
            return true
        } else if (id == MenuIds.Messages.id) {
            customFeatureManager.messagesFeature(features)?.let {
                navigationManager.navigateTo(this, it.id, resultLauncherMessages)
                return true
            }
        } else if (id == 0) {
            val filtered = customFeatureManager.insightsAvatarFeatures(features).filter {
                item.title?.equals(it.title) ?: false
            }
            filtered.firstOrNull()?.let {
                navigationManager.navigateTo(this, it.id)
                return true
            }
        } else if (id == MenuIds.Logout.id) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Item ids not listed here leave the current toolbar title unchanged.
     */
    private fun setToolbarTitleId(itemId: Int) {
        when (itemId) {
            R.id.navigation_accounts -> {
                setToolbarTitle(R.string.title_accounts)
            }
            R.id.navigation_transfer -> {
                setToolbarTitle(R.string.title_payments)
            }
            R.id.navigation_insights -> {
                setToolbarTitle(R.string.title_insights)
            }
            R.id.navigation_rdc -> {
                setToolbarTitle(R.string.deposit_title)
            }
            R.id.navigation_profile -> {
                setToolbarTitle(R.string.title_more)
            }
        }
    }

    /**
     * The deep link check maps the start of the path to a tab, for example "/movemoney/x" gives
     * the transfer tab. A path that matches nothing keeps the stored tab id.
     */
    private fun createUI() {
        accountsViewModel.init()
        futureLookViewModel.start()
        insightsViewModel.start()
        goalsViewViewModel.start()

        navigationManager.currentDeepLink?.let {
            it.path?.let { path ->
                if (path.startsWith("/accounts")) {
                    currentlySelectedItemId = R.id.navigation_accounts
                } else if (path.startsWith("/insights")) {
                    currentlySelectedItemId = R.id.navigation_insights
                } else if (path.startsWith("/movemoney")) {
                    currentlySelectedItemId = R.id.navigation_transfer
                } else if (path.startsWith("/checkdeposit")) {
                    currentlySelectedItemId = R.id.navigation_rdc
                } else if (path.startsWith("/membership")) {
                    currentlySelectedItemId = R.id.navigation_profile
                }
            }
        }

        // Accounts is built up front because initFragment has no branch for it. This is why the
        // non-null assertion below holds for the Accounts id and for every id initFragment
        // handles.
        createAccountsFragment()

        // The first commit uses plain commit with no animation, because onCreate runs before any
        // state has been saved.
        val fragment = fragmentMap[currentlySelectedItemId] ?: initFragment()!!
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragmentContainer, fragment)
            commit()
        }

        // Returning false when no fragment exists keeps the bar from marking that item as
        // selected.
        binding.homeNavigation.setOnItemSelectedListener {
            currentlySelectedItemId = it.itemId
            val fragment = fragmentMap[it.itemId] ?: initFragment()
            if (fragment != null) {
                replaceFragment(fragment)
                return@setOnItemSelectedListener true
            }
            return@setOnItemSelectedListener false
        }

        // Reselecting a tab scrolls it to the top. The deposit tab holds a different fragment
        // type, so it is cast separately, and a failed cast does nothing.
        binding.homeNavigation.setOnItemReselectedListener {
            if (currentlySelectedItemId == R.id.navigation_rdc) {
                (fragmentMap[it.itemId] as? DepositFragment?)?.scrollToTop()
            } else {
                (fragmentMap[it.itemId] as? BaseSecureFragment?)?.scrollToTop()
            }
        }

        // The item-selected listener above handles selection changes, so selectedItemId is set
        // only when it differs. This avoids a second replace of the fragment just committed.
        setToolbarTitleId(currentlySelectedItemId)
        if (currentlySelectedItemId != binding.homeNavigation.selectedItemId) {
            binding.homeNavigation.selectedItemId = currentlySelectedItemId
        }
    }

    /**
     * Navigation stays disabled while a post-login screen is pending, because only updateUI
     * enables it. The "CUNEXT" site skips post-login features entirely. This runs on every
     * observer update, so a pending feature can be handled again whenever any of the three values
     * changes.
     */
    private fun refreshUI() {
        if (features != null && financialProfile != null && userProfile != null) {
            if (config.getSiteId() == "CUNEXT") {
                updateUI()
            } else {
                val features = customFeatureManager.postLoginFeatures(features)
                if (features.isEmpty()) {
                    updateUI()
                } else {
                    handlePostLoginFeatures(features)
                }
            }
        }
    }

    /**
     * Syncs the bar to the stored tab and enables it; the sync goes through the item-selected
     * listener, which swaps the fragment if needed.
     */
    private fun updateUI() {
        if (currentlySelectedItemId != binding.homeNavigation.selectedItemId) {
            binding.homeNavigation.selectedItemId = currentlySelectedItemId
        }
        binding.homeNavigation.isEnabled = true
    }

    private fun createAccountsFragment() {
        accountsFragment = AccountsFragment.newInstance()
        fragmentMap.put(
            R.id.navigation_accounts,
            accountsFragment
        )
    }

    private fun createInsightsFragment() {
        insightsFragment = InsightsFragment.newInstance()
        fragmentMap.put(
            R.id.navigation_insights,
            insightsFragment
        )
    }

    private fun createMoveMoneyFragment() {
        transferFragment = MoveMoneyFragment.newInstance()
        fragmentMap.put(
            R.id.navigation_transfer,
            transferFragment
        )
    }

    /**
     * The fragment comes from the shared RDCWrapper instance and is stored in the map right away.
     * Its accounts are fetched afterwards and passed in through the callback.
     */
    private fun createRDCFragment() {
        val rdc = RDCWrapper.sharedInstance
        rdcFragment = rdc.getRDCFragment(this)
        fragmentMap.put(R.id.navigation_rdc, rdcFragment)
        rdc.fetchAccounts(this, serviceCallManager, true) {
            rdc.setAccounts(this)
        }
    }

    private fun createProfileFragment() {
        membershipMenuFragment = MembershipMenuFragment.newInstance()
        fragmentMap.put(
            R.id.navigation_profile,
            membershipMenuFragment
        )
    }

    /**
     * Does nothing until the user profile has loaded.
     */
    private fun showProfile() {
        userProfile?.let {
            startActivity(ProfileActivity.intentWithBundle(this))
        }
    }

    /**
     * Plaid results reach the accounts fragment only while the Accounts tab is selected; otherwise
     * they are dropped.
     */
    override fun doOnPlaidExit(resultCode: Int, data: Intent?) {
        if (currentlySelectedItemId == R.id.navigation_accounts) {
            accountsFragment?.doOnPlaidExit(resultCode, data)
        }
    }

    /**
     * Only the first pending feature is handled, and refreshUI calls this only with a non-empty
     * list. PIN display leaves this activity running. Every other case finishes it first and opens
     * the feature's screen.
     */
    private fun handlePostLoginFeatures(postLoginFeatures: List<Feature>) {
        val id = postLoginFeatures.get(0).id
        when (id) {
            "pindisplaypostlogin" -> {
                resultLauncherPostLoginPinDisplayRequestCode.launch(PinDisplayPostLoginActivity.intentWithBundle(this))
                return
            }
            "esign" -> {
                finish()
                startActivity(ESignAgreementActivity.intentWithBundle(this))
                return
            }
            "acceptterms" -> {
                finish()
                startActivity(AcceptTermsActivity.intentWithBundle(this))
                return
            }
            "updateprofile" -> {
                finish()
                startActivity(UpdateProfileActivity.intentWithBundle(this))
                return
            }
            else -> {
                finish()
                resultLauncherPostLoginFeaturesRequestCode.launch(
                    CustomFeatureActivity.intentWithBundle(
                        this,
                        id,
                        true
                    )
                )
                return
            }
        }
    }

    /**
     * Both "/rdc" and "/checkdeposit" select the deposit tab. The fragment is replaced only when
     * the tab actually changes, but updateUI runs in every case.
     */
    private fun navigateDeepLinkTab(it: URI) {
        val oldSelectedItemId = currentlySelectedItemId

        it.path.let { path ->
            if (path.startsWith("/accounts")) {
                currentlySelectedItemId = R.id.navigation_accounts
            } else if (path.startsWith("/insights")) {
                currentlySelectedItemId = R.id.navigation_insights
            } else if (path.startsWith("/movemoney")) {
                currentlySelectedItemId = R.id.navigation_transfer
            } else if (path.startsWith("/rdc") || path.startsWith("/checkdeposit")) {
                currentlySelectedItemId = R.id.navigation_rdc
            } else if (path.startsWith("/membership")) {
                currentlySelectedItemId = R.id.navigation_profile
            }
        }

        val fragment = fragmentMap[currentlySelectedItemId] ?: initFragment()
        if (fragment != null && currentlySelectedItemId != oldSelectedItemId) {
            replaceFragment(fragment)
        }
        updateUI()

        // A second pass over the same path, done after the tab switch, selects a specific account
        // in the accounts fragment.
        it.path.let { path ->
            if (path.startsWith("/accounts")) {
                it.query?.let {
                    // Only a query that starts with "accountId" is used. The account id is the
                    // text after the "=", up to any next parameter, so "accountId=42" gives "42".
                    if (it.startsWith("accountId")) {
                        val parts = it.substringBefore("&").split("=")
                        parts.last().let { accountId ->
                            if (dataManager.financialProfile.value == null) {
                                val observer = object : Observer<FinancialProfile?> {
                                    override fun onChanged(value: FinancialProfile?) {
                                        AccountUtils.getAccount(dataManager.financialProfile.value, accountId)?.let { account ->
                                            dataManager.financialProfile.removeObserver(this)
                                            accountsFragment?.scrollAndSelectAccount(account)
                                        }
                                    }
                                }
                                dataManager.financialProfile.observe(this@HomeActivity, observer)
                            } else {
                                AccountUtils.getAccount(dataManager.financialProfile.value, accountId)?.let { account ->
                                    accountsFragment?.scrollAndSelectAccount(account)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates and caches the fragment for the current tab id. Accounts and any unknown id return
     * null, since Accounts is created in createUI.
     */
    private fun initFragment(): Fragment? {
        return when (currentlySelectedItemId) {
            R.id.navigation_transfer -> {
                createMoveMoneyFragment()
                transferFragment!!
            }
            R.id.navigation_rdc -> {
                createRDCFragment()
                rdcFragment!!
            }
            R.id.navigation_insights -> {
                createInsightsFragment()
                insightsFragment!!
            }
            R.id.navigation_profile -> {
                createProfileFragment()
                membershipMenuFragment!!
            }
            else -> null
        }
    }

    /**
     * Called from the listener and from deep links, possibly after the state has been saved.
     * commitAllowingStateLoss avoids an exception then, though the change may be lost on restore.
     */
    private fun replaceFragment(fragment: Fragment) {
        if (currentlySelectedItemId == R.id.navigation_rdc) {
            analyticsManager.logEvent(AnalyticsEvent.RDCScreen)
        }
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
            replace(R.id.fragmentContainer, fragment)
            commitAllowingStateLoss()
        }
        setToolbarTitleId(currentlySelectedItemId)
    }

    companion object {
        private const val TAG = "HomeActivity"
        /**
         * Kept static, so it survives recreation, and a new HomeActivity opens on the last
         * selected tab unless an extra or a deep link overrides it.
         */
        private var currentlySelectedItemId = R.id.navigation_accounts

        /**
         * Builds a plain explicit intent with no extras, so the FromNavigationManager branch in
         * onCreate is not taken.
         */
        fun intentWithBundle(context: Context): Intent {
            return Intent(
                context,
                HomeActivity::class.java
            )
        }
    }
}
