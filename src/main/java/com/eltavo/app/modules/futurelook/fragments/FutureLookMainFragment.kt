/*
 * Runs a screen that projects an account's future balance, showing a loading, about, setup or data
 * panel according to the view model's state. setupObservers watches three live data sources: the
 * state picks the visible panels and rebuilds the options menu, the financial profile sets the
 * account-related flags, and each new FutureLook fills the balance labels and the chart. Tab
 * selections store a projection length in the view model and redraw the chart. Touching the chart
 * locks page scrolling and shows the estimated balance for the touched day until the finger lifts.
 */
package com.eltavo.app.modules.futurelook.fragments

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.MenuProvider
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.lifecycle.Lifecycle
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.tabs.TabLayout
import com.eltavo.app.R
import com.eltavo.app.custom.LockableScrollView
import com.eltavo.app.databinding.FragmentFutureLookMainBinding
import com.eltavo.app.databinding.FutureLookAboutViewBinding
import com.eltavo.app.databinding.FutureLookDataViewBinding
import com.eltavo.app.databinding.FutureLookLoadingViewBinding
import com.eltavo.app.databinding.FutureLookSetupViewBinding
import com.eltavo.app.enums.FutureLookChartToggle
import com.eltavo.app.enums.MenuIds
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.show
import com.eltavo.app.interfaces.IAlertDialogCallback
import com.eltavo.app.interfaces.NavigationCallback
import com.eltavo.app.managers.FutureLookState
import com.eltavo.app.models.FutureLook
import com.eltavo.app.modules.futurelook.FutureLookAboutActivity
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.ColorUtil
import com.eltavo.app.utils.CurrencyUtil
import unnamed.ChartUtil

/**
 * Acts as a MenuProvider so it can add an edit submenu to the host activity's menu, but only while
 * its view is resumed.
 */
class FutureLookMainFragment: FutureLookBaseFragment(), MenuProvider {

    companion object {
        private const val TAG = "FutureLookMainFragment"

        fun newInstance(): FutureLookMainFragment {
            return FutureLookMainFragment()
        }
    }

    /**
     * Set in onAttach only when the host implements the interface; while null, every ?. call made
     * through it does nothing.
     */
    private var callback: FutureLookMainCallback?         = null
    private var navigationCallback: NavigationCallback?   = null
    private lateinit var binding: FragmentFutureLookMainBinding

    private lateinit var scrollView: LockableScrollView
    private lateinit var loadingView: FutureLookLoadingViewBinding
    private lateinit var setupView: FutureLookSetupViewBinding
    private lateinit var aboutView: FutureLookAboutViewBinding
    private lateinit var dataView: FutureLookDataViewBinding
    private lateinit var toggleLayout: TabLayout

    private lateinit var availableBalanceValueTextView: AppCompatTextView
    private lateinit var availableBalanceSubTitleTextView: AppCompatTextView
    private lateinit var accountNameTextView: AppCompatTextView
    private lateinit var lineChart: LineChart
    /**
     * Latest value from the view model's live data, null until the first emission; chart redraws
     * and touch highlighting do nothing while it is null.
     */
    private var futureLook: FutureLook? = null

    /**
     * Swallows the first tab selection event: TabLayout selects the first tab it is given, so
     * adding the toggle tabs fires onTabSelected once, and that event must not overwrite the
     * stored projection length.
     */
    private var addedListener: Boolean = false
    /**
     * Recomputed on every financial profile emission; decides whether the change-account item
     * appears in the submenu.
     */
    private var hasAccountsToSelect: Boolean = false

    /**
     * Balance of the current account, kept so the headline can be restored when a chart touch
     * ends.
     */
    private var accountBalance: Double? = null

    //region Life Cycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set here, before onCreateView, because onCreateView copies it into the action bar title.
        fragmentTitle = getString(R.string.title_future_look)
    }
    //endregion

    //region Override UI Lifecycle
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentFutureLookMainBinding.inflate(inflater, container, false)

        scrollView = binding.activityFutureLookScrollView
        loadingView = binding.activityFutureLookLoadingView
        setupView = binding.activityFutureLookSetupView
        // The whole about panel is one tap target that opens the learn-more activity.
        aboutView = binding.activityFutureLookAboutView.apply {
            root.setOnClickListener {
                didSelectLearnMore()
            }
        }

        // The three summary rows only forward taps to the host; with no callback they do nothing.
        dataView = binding.activityFutureLookDataView.apply {
            futureLookDailySpending.setOnClickListener {
                callback?.didClickDailySpending()
            }
            futureLookUpComingActivity.setOnClickListener {
                callback?.didClickUpcomingActivity()
            }
            futureLookIncomeExpenses.setOnClickListener {
                callback?.didClickIncomeAndExpenses()
            }
        }

        toggleLayout            = dataView.futureLookChartToggleTabLayout
        availableBalanceValueTextView = dataView.futureLookAvailableBalanceValue
        availableBalanceSubTitleTextView = dataView.futureLookAvailableBalance
        accountNameTextView = dataView.futureLookAccountName
        lineChart               = dataView.futureLookValueChart

        (activity as? AppCompatActivity)?.apply {
            supportActionBar?.run {
                title = fragmentTitle
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reset on every new view, because the tabs are added again to a fresh TabLayout and its
        // automatic first selection fires again.
        addedListener = false

        toggleLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Only tabs tagged with a chart toggle are handled; the tag carries the projection
                // length in days.
                if (tab?.tag is FutureLookChartToggle) {
                    if (!addedListener) {
                        addedListener = true
                        return
                    }

                    // Before a FutureLook has loaded, a selection changes only the visible tab,
                    // not the stored length.
                    futureLook?.let {
                        futureLookViewModel.projectionLength = (tab.tag as FutureLookChartToggle).value
                        updateChart()
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

        })

        // Tabs are added in enum order, so a tab's index equals its toggle's ordinal, which getTab
        // relies on.
        for (toggleValue in FutureLookChartToggle.entries) {
            toggleLayout.addTab(toggleLayout.newTab()
                .setText(toggleValue.stringRes)
                .setTag(toggleValue))
        }

        lineChart.setTouchEnabled(true)
        // Any action other than ACTION_UP or ACTION_CANCEL highlights the touched point and locks
        // the scroll view, so a drag across the chart does not scroll the page.
        lineChart.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                // On release or cancel: allow scrolling again, put back the current balance and
                // its subtitle, then turn highlighting off and clear the highlighted point.
                binding.activityFutureLookScrollView.mScrollable = true
                showAccountBalance(accountBalance, getString(R.string.available_balance))
                lineChart.lineData.isHighlightEnabled = false
                lineChart.highlightValue(null)
            } else {
                futureLook?.run {
                    lineChart.lineData.isHighlightEnabled = true
                    binding.activityFutureLookScrollView.mScrollable = false
                    // The point count is passed with the touch event so ChartUtil can map the
                    // touch position to an entry, which arrives as a pair of balance and day
                    // index.
                    val dataPointsLength = futureLookViewModel.chartProjections.size
                    ChartUtil.getEntry(lineChart, event, dataPointsLength)?.let { entry ->
                        setBal(entry)
                    }
                }
            }
            // Returning true consumes every event, so the chart's own touch handling is bypassed
            // and highlighting happens only through the code above.
            true
        }

        setupObservers()
        // Tied to the view lifecycle, so the menu provider is removed with the view and only
        // contributes while RESUMED.
        activity?.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * Either cast yields null when the host does not implement that interface.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        callback                = context as? FutureLookMainCallback
        navigationCallback      = context as? NavigationCallback
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // The submenu exists only in the Loaded state; the state observer calls
        // invalidateOptionsMenu on each change, so the menu is rebuilt when the state flips.
        if (futureLookViewModel.futureLookState.value == FutureLookState.Loaded) {
            menu.addSubMenu(Menu.NONE, MenuIds.Settings.id, Menu.NONE, getString(R.string.edit))?.let { subMenu ->
                subMenu.item.setIcon(R.drawable.ic_outline_settings_24).apply {
                    setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                }
                if (hasAccountsToSelect) {
                    // Change account is offered only when the profile has accounts that
                    // getAccounts accepts.
                    subMenu.add(Menu.NONE, MenuIds.Change.id, Menu.NONE, getString(R.string.change_account))
                }
                subMenu.add(Menu.NONE, MenuIds.Reset.id, Menu.NONE, getString(R.string.reset_clear_all))
            }
        }
    }

    /**
     * Returns true for the three handled ids, so the host does not process them further; any other
     * id returns false.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when(menuItem.itemId) {
            MenuIds.Change.id -> {
                callback?.didClickChangeAccount()
                true
            }
            MenuIds.Reset.id -> {
                // The confirmation is shown only when the primary checking account is found in the
                // current profile; otherwise nothing appears, but the item is still reported as
                // handled.
                AccountUtils.getAccount(
                    dataManager.financialProfile.value,
                    futureLookDataManager.primaryCheckingAccountId
                )?.run {
                    AlertUtils.showYesNoDialog(
                        mContext,
                        getString(R.string.reset_futurelook_title),
                        getString(R.string.reset_futurelook_confirm, accountNameNumberDescription()),
                        getString(R.string.reset_clear_all),
                        getString(R.string.cancel),
                        object : IAlertDialogCallback {
                            override fun positiveButtonClicked(
                                dialog: DialogInterface,
                                which: Int
                            ) {
                                // The dialog is dismissed before the host is told to reset, so it
                                // does not stay on screen while the reset runs.
                                dialog.dismiss()
                                callback?.didClickResetAccount()
                            }

                            override fun cancelButtonClicked(dialog: DialogInterface,
                                                             which: Int) {
                                dialog.dismiss()
                            }
                            override fun negativeButtonClicked(
                                dialog: DialogInterface,
                                which: Int
                            ) {
                                dialog.dismiss()
                            }

                            override fun didShowAlert() { }
                        }
                    )
                }
                true
            }
            android.R.id.home -> {
                // Respond to the action bar's Up/Home button
                navigationCallback?.onBackPressed()
                true
            }
            else ->  false
        }
    }
    //endregion

    //region Handle FutureLook Live Data
    fun setupObservers() {
        // Every state change first hides all four panels and then shows only what the new state
        // needs; a state not listed below leaves all of them hidden.
        futureLookViewModel.futureLookState.observe(viewLifecycleOwner) {
            hide(loadingView.root)
            hide(setupView.root)
            hide(dataView.root)
            hide(aboutView.root)
            when (it) {
                FutureLookState.NotInitialized -> {
                    // No configured accounts, show how this works
                    show(aboutView.root)
                }

                FutureLookState.Loading -> {
                    // Show loading screen while we load future look
                    show(loadingView.root)
                }

                // Clears the account name, balance and chart left over from a previous account
                // before showing the setup prompt.
                FutureLookState.NotConfigured -> {
                    show(setupView.root)
                    show(aboutView.root)
                    accountNameTextView.text = ""
                    showAccountBalance(null, "")
                    lineChart.clear()
                    hide(lineChart)

                    // Looked up by id with a safe cast, so a missing or differently typed view
                    // gives null and its text is simply not set.
                    val titleText = setupView.root.findViewById<View>(R.id.title) as? AppCompatTextView
                    val buttonText = setupView.root.findViewById<View>(R.id.select_account) as? AppCompatTextView
                    // With at least one checking account, the prompt asks the user to pick one;
                    // otherwise it asks them to link an external account and the tap goes to that
                    // flow instead.
                    if (AccountUtils.hasAtLeastOneCheckingAccount(dataManager.financialProfile.value)) {
                        titleText?.text = resources.getString(R.string.future_look_select_account)
                        buttonText?.text = resources.getString(R.string.future_look_select_account_title)
                        setupView.root.setOnClickListener {
                            callback?.didClickSelectAccount()
                        }
                    } else {
                        titleText?.text = resources.getString(R.string.future_look_select_account_none_eligible)
                        buttonText?.text = resources.getString(R.string.future_look_select_account_none_eligible_title)
                        setupView.root.setOnClickListener {
                            callback?.didClickLinkExternalAccount()
                        }
                    }

                    val inListAccessibilityDelegate = object : AccessibilityDelegateCompat() {
                        override fun onInitializeAccessibilityNodeInfo(
                            host: View,
                            info: AccessibilityNodeInfoCompat
                        ) {
                            super.onInitializeAccessibilityNodeInfo(host, info)
                            // The points announce their own position through the content description
                            info.setCollectionItemInfo(null)
                        }
                    }
                    // One delegate instance is shared by all three setup points.
                    ViewCompat.setAccessibilityDelegate(setupView.firstPoint, inListAccessibilityDelegate)
                    ViewCompat.setAccessibilityDelegate(setupView.secondPoint, inListAccessibilityDelegate)
                    ViewCompat.setAccessibilityDelegate(setupView.thirdPoint, inListAccessibilityDelegate)

                    // Each description gets the point's position and the total count, 3, so for
                    // example the second point is read as 2 of 3.
                    setupView.firstPoint.contentDescription = resources.getString(R.string.future_look_setup_point_1_accessibility, 1, 3)
                    setupView.secondPoint.contentDescription = resources.getString(R.string.future_look_setup_point_2_accessibility, 2, 3)
                    setupView.thirdPoint.contentDescription = resources.getString(R.string.future_look_setup_point_3_accessibility, 3, 3)
                }

                FutureLookState.Loaded -> {
                    show(dataView.root)
                    show(aboutView.root)
                }
                else -> { }
            }

            // Forces onCreateMenu to run again so the edit submenu matches the new state.
            activity?.invalidateOptionsMenu()
        }

        dataManager.financialProfile.observe(viewLifecycleOwner) {
            // A null profile counts as having no selectable accounts.
            hasAccountsToSelect = it != null && futureLookViewModel.getAccounts(it).isNotEmpty()
            // Re-checks the refresh-error row against the current FutureLook, because the
            // account's resync status is read from dataManager on each check.
            showExternalAccountRefreshErrorView(this.futureLook)
        }

        futureLookViewModel.futureLookLiveData.observe(viewLifecycleOwner) {futureLook ->
            this.futureLook = futureLook
            futureLook?.let {
                // Prefers the account's name from the current profile and falls back to the copy
                // carried inside the FutureLook when the profile lacks that account.
                AccountUtils.getAccount(
                    dataManager.financialProfile.value,
                    futureLook.account.accountId
                )?.let { account ->
                    accountNameTextView.text = account.accountNameNumberDescription()
                } ?: kotlin.run {
                    accountNameTextView.text = futureLook.account.accountNameNumberDescription()
                }

                accountBalance = futureLook.account.balance
                showAccountBalance(accountBalance, getString(R.string.available_balance))

                // Only a non-null empty list hides the chart; a null projections list takes the
                // else branch and the chart is drawn from the view model's chartProjections.
                if (futureLook.projections?.isEmpty() == true) {
                    hide(lineChart)
                } else {
                    show(lineChart)

                    // Selects the tab matching the stored length; if that tab was not already
                    // selected, the listener also stores the same length and redraws, before the
                    // direct redraw below.
                    val toggle = FutureLookChartToggle.fromDays(futureLookViewModel.projectionLength)
                    toggleLayout.selectTab(getTab(toggle))
                    updateChart()
                }
            }

            // With a null FutureLook this call does nothing.
            showExternalAccountRefreshErrorView(futureLook)
        }
    }

    /**
     * Shows the refresh-error row only for an external account listed in needsResyncAccounts and
     * hides it otherwise; a null FutureLook or account leaves the row as it was.
     */
    private fun showExternalAccountRefreshErrorView(futureLook: FutureLook?) {
        futureLook?.run {
            this.account?.run {
                if (this.isExternalAccount() && dataManager.needsResyncAccounts.contains(this.accountId)) {
                    show(this@FutureLookMainFragment.dataView.refreshAccountErrorRow.refreshAccountErrorLayout)
                } else {
                    hide(this@FutureLookMainFragment.dataView.refreshAccountErrorRow.refreshAccountErrorLayout)
                }
            }
        }
    }

    private fun getTab(selectedFutureLookChartToggle: FutureLookChartToggle): TabLayout.Tab? {
        // Depends on tabs having been added in enum order; returns null if the tabs are not there
        // yet.
        return toggleLayout.getTabAt(selectedFutureLookChartToggle.ordinal)
    }

    /**
     * A null balance blanks the value text but keeps its previous color; the subtitle is always
     * replaced, even with an empty string.
     */
    private fun showAccountBalance(balance: Double?, subTitle: String) {
        if (balance != null) {
            availableBalanceValueTextView.text = CurrencyUtil.formatCurrency(balance)
            availableBalanceValueTextView.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    ColorUtil.currencyColor(balance, R.color.colorBrand)
                )
            )
        } else {
            availableBalanceValueTextView.text = ""
        }
        availableBalanceSubTitleTextView.text = subTitle
    }

    /**
     * Requires chartProjections to hold at least one point, since the description below reads the
     * first and last entries.
     */
    private fun updateChart() {
        futureLook?.let {
            val projections = futureLookViewModel.chartProjections
            val dataSet = ChartUtil.getColorFormattedChartData(
                projections,
                requireContext()
            )
            // Styles the chart for this data set before the data is attached.
            ChartUtil.lineChartSetup(dataSet, lineChart, true)
            lineChart.data = dataSet
            // Spoken summary: the projection length in days, then the date and balance of the
            // first and last points, where each point's x is a day offset truncated to Int for
            // getProjectedDate.
            lineChart.contentDescription = getString(
                R.string.future_look_line_chart_accessibility_description,
                "${futureLookViewModel.projectionLength}",
                futureLookViewModel.getProjectedDate(projections[0].x.toInt()),
                CurrencyUtil.formatCurrency(projections[0].y),
                futureLookViewModel.getProjectedDate(projections[projections.size - 1].x.toInt()),
                CurrencyUtil.formatCurrency(projections[projections.size - 1].y)
            )
            // Redraws the chart with the new data and styling.
            lineChart.invalidate()
        }
    }

    private fun didSelectLearnMore() {
        // The activity builds its own intent from the host activity as context.
        startActivity(FutureLookAboutActivity.createIntentWithBundle(requireActivity() as Context))
    }

    /**
     * Takes a pair of balance and day index from the chart touch, for example (1250.5, 14), shows
     * 1250.5 formatted as currency with the subtitle for the date getProjectedDate returns for day
     * 14, and keeps page scrolling locked.
     */
    fun setBal(balanceDayPair: Pair<Float, Int>) {
        scrollView.mScrollable = false
        showAccountBalance(
            balanceDayPair.first.toDouble(),
            getString(R.string.estimated_balance_on, futureLookViewModel.getProjectedDate(balanceDayPair.second))
        )
    }
    //endregion
}
