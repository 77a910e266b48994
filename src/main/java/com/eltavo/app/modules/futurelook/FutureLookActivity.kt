/*
 * Runs a multi-screen flow inside one placeholder container. The main fragment is the root, and
 * every other screen is stacked on the back stack through addFragment. Those child screens report
 * back through the callback interfaces this activity implements. The activity routes each event to
 * FutureLookViewModel or to its edit util, then usually pops the back stack. The flags isSetup and
 * isExpectedSpendAmount record which screen opened the account chooser or the amount entry, so
 * they must be set before that screen is added and are read when its callback arrives. Observers
 * feed profile data into the view model and mirror its loading state onto the blocking refresh
 * indicator.
 */
package com.eltavo.app.modules.futurelook

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityFutureLookBinding
import com.eltavo.app.enums.Mode
import com.eltavo.app.enums.NameValuePairType
import com.eltavo.app.enums.PlaidLinkMode
import com.eltavo.app.extensions.capFirstLetter
import com.eltavo.app.fragments.ChooseNameValuePairFragment
import com.eltavo.app.fragments.ChooseNameValuePairFragment.ChooseNameValuePairCallback
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.interfaces.ChooseAccountCallback
import com.eltavo.app.interfaces.NavigationCallback
import com.eltavo.app.managers.ApptentiveEvents
import com.eltavo.app.managers.ApptentiveManager
import com.eltavo.app.managers.BrainServiceCallManager
import com.eltavo.app.models.Account
import com.eltavo.app.models.Expense
import com.eltavo.app.models.Income
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.modules.futurelook.fragments.ChooseDateCallback
import com.eltavo.app.modules.futurelook.fragments.ChooseDateFragment
import com.eltavo.app.modules.futurelook.fragments.DailySpendingAmountFragment
import com.eltavo.app.modules.futurelook.fragments.EditDescriptionCallback
import com.eltavo.app.modules.futurelook.fragments.EditDescriptionFragment
import com.eltavo.app.modules.futurelook.fragments.FutureLookChooseAccountFragment
import com.eltavo.app.modules.futurelook.fragments.FutureLookEditItemCallback
import com.eltavo.app.modules.futurelook.fragments.FutureLookEditItemFragment
import com.eltavo.app.modules.futurelook.fragments.FutureLookInfoFragment
import com.eltavo.app.modules.futurelook.fragments.FutureLookInfoFragment.FutureLookInfoCallback
import com.eltavo.app.modules.futurelook.fragments.FutureLookMainCallback
import com.eltavo.app.modules.futurelook.fragments.FutureLookMainFragment
import com.eltavo.app.modules.futurelook.fragments.FutureLookUpcomingActivityFragment
import com.eltavo.app.modules.futurelook.fragments.FutureLookViewItemsCallback
import com.eltavo.app.modules.futurelook.fragments.FutureLookViewItemsFragment
import com.eltavo.app.modules.settings.fragments.EditAmountCallback
import com.eltavo.app.utils.NameValuePair
import java.util.Date

class FutureLookActivity : BaseSecureActivity(), FutureLookMainCallback, FutureLookViewItemsCallback, FutureLookEditItemCallback,
    ChooseAccountCallback, EditAmountCallback, ChooseDateCallback, EditDescriptionCallback, ChooseNameValuePairCallback,
    NavigationCallback, FutureLookInfoCallback {

    /**
     * Built through FutureLookViewModelFactory on first access; viewModels keeps the same instance
     * across configuration changes of this activity.
     */
    private val futureLookViewModel: FutureLookViewModel by viewModels { FutureLookViewModelFactory(futureLookDataManager, dataManager) }

    private lateinit var binding: ActivityFutureLookBinding

    private lateinit var brainServiceCallManager: BrainServiceCallManager

    /**
     * Assigned in showMainFragment during onCreate; the toolbar handler compares the current
     * fragment against it to decide between popping a screen and finishing.
     */
    private lateinit var futureLookMainFragment: FutureLookMainFragment

    /**
     * True when the account chooser was opened to set up a new view rather than to change the
     * account; onSelectedAccount reads it to pick setupFutureLook or changeAccountFutureLook.
     */
    private var isSetup: Boolean = false
    /**
     * Tells amountEntered where an entered amount belongs: true when set by
     * showSetExpectedDailySpending, false when set by showSetAmountFragment.
     */
    private var isExpectedSpendAmount = false

    /**
     * Last loading state that was acted on, so the refresh indicator is started or stopped only
     * when the state actually changes.
     */
    private var isLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFutureLookBinding.inflate(layoutInflater)
        setContentView(binding.root)

        brainServiceCallManager = BrainServiceCallManager(brainServiceClientManager, dataManager)

        setupToolbar(true)

        // With only the main fragment shown, the back stack is empty because the root is never
        // added to it, so the press finishes with RESULT_CANCELED; with a child screen on top, the
        // press pops that screen instead.
        toolbar()?.setNavigationOnClickListener {
            if (supportFragmentManager.backStackEntryCount >= 1) {
                if (getCurrentFragment() != futureLookMainFragment) {
                    popBackStack()
                    return@setNavigationOnClickListener
                }
            }
            finishWithResult(Activity.RESULT_CANCELED)
        }

        setToolbarTitle(R.string.title_future_look)

        futureLookViewModel.start()

        showMainFragment()

        setupObservers()
    }

    override fun onResume() {
        super.onResume()
        ApptentiveManager.setEvent(ApptentiveEvents.ViewFutureLook)
    }

    private fun setupObservers() {
        // A null profile passes null for both the account id and the spending amount.
        dataManager.userProfile.observe(this, { profile ->
            futureLookViewModel.setUserInfo(profile?.primaryCheckingAccountId, profile?.expectedSpendingAmount)
        })

        futureLookViewModel.futureLookIsLoading.isLoading.observe(this, { isLoading ->
            if (isLoading != this.isLoading) {
                this.isLoading = isLoading
                if (isLoading) {
                    startBlockRefreshing()
                } else {
                    stopBlockRefreshing()
                }
            }
        })

        futureLookViewModel.notificationException.observe(this, { throwable ->
            handleBasicException(throwable)
        })
    }

    /**
     * Uses replace without addToBackStack, so the main fragment is the root and
     * backStackEntryCount counts only the child screens above it.
     */
    private fun showMainFragment() {
        futureLookMainFragment = FutureLookMainFragment.newInstance()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.activity_future_look_placeholder, futureLookMainFragment)
        transaction.commit()
    }

    private fun showInfoFragment() {
        addFragment(FutureLookInfoFragment.newInstance())
    }

    private fun showUpcomingActivity() {
        addFragment(FutureLookUpcomingActivityFragment.newInstance())
    }

    private fun showChooseAccountFragment(setup: Boolean) {
        isSetup = setup
        addFragment(FutureLookChooseAccountFragment.newInstance())
    }

    private fun didClickClearFutureLook() {
        futureLookViewModel.resetFutureLook()
    }

    /**
     * Sets isExpectedSpendAmount to true, so the amount entered on this screen goes to
     * updateExpectedSpendingAmount and not to the edit util.
     */
    private fun showSetExpectedDailySpending() {
        val fragment = DailySpendingAmountFragment.newInstance(
            getString(R.string.set_expected_daily_spending),
            getString(R.string.set_expected_daily_spending_subtitle, estimatedSpendingNote()),
            0.0,
            true,
            getString(R.string.daily_spending),
            true
        )
        isExpectedSpendAmount = true
        addFragment(fragment)
    }

    /**
     * Returns the formatted note when the view model has one, otherwise an empty string, which is
     * inserted into the subtitle.
     */
    private fun estimatedSpendingNote(): String {
        futureLookViewModel.estimatedSpendingNote?.let {
            return getString(R.string.set_expected_daily_spending_value, it)
        }
        return ""
    }

    /**
     * The pop is asynchronous, so the count read right after it still includes the entry being
     * removed. A count of 1 means the main fragment becomes visible again. For example, with only
     * the info screen stacked, the count is 1 and the title resets.
     */
    fun popBackStack() {
        supportFragmentManager.popBackStack()
        if (supportFragmentManager.backStackEntryCount == 1) {
            setToolbarTitle(R.string.title_future_look)
        }
    }

    private fun showIncomeAndExpenses() {
        addFragment(FutureLookViewItemsFragment.newInstance())
    }

    /**
     * A null expense opens Add mode on a fresh Expense item; an existing one is transformed and
     * opened in Edit mode.
     */
    private fun showEditExpense(expense: Expense? = null) {
        val isNew = expense == null
        val item = expense?.transform() ?: IncomeExpenseItem(ItemType.Expense)
        showEditIncomeExpenseItem(item, isNew)
    }

    private fun showEditIncomeExpenseItem(incomeExpenseItem: IncomeExpenseItem, isNew: Boolean) {
        // The edit util must exist before the date, frequency, amount and description screens
        // open, because each of those show methods does nothing when getEditUtil() or its title is
        // null.
        futureLookViewModel.setupEditUtil(resources, incomeExpenseItem, isNew)
        addFragment(FutureLookEditItemFragment.newInstance(incomeExpenseItem, if (isNew) Mode.Add else Mode.Edit))
    }

    private fun showChooseDateFragment() {
        futureLookViewModel.getEditUtil()?.dateSelectTitle()?.let {
            addFragment(ChooseDateFragment.newInstance(it, "", futureLookViewModel.getEditUtil()?.dateActionSelectTitle(), true))
        }
    }

    private fun showFrequency() {
        futureLookViewModel.getEditUtil()?.frequencySelectTitle()?.let {
            addFragment(
                ChooseNameValuePairFragment.newInstance(NameValuePairType.FutureLookFrequency, it, getString(R.string.set_frequency))
            )
        }
    }

    private fun showEditIncome(income: Income? = null) {
        val isNew = income == null
        val item = income?.transform() ?: IncomeExpenseItem(ItemType.Income)
        showEditIncomeExpenseItem(item, isNew)
    }

    /**
     * Clears isExpectedSpendAmount, so amountEntered routes the value to the edit util's
     * updateAmount.
     */
    private fun showSetAmountFragment() {
        futureLookViewModel.getEditUtil()?.amountSelectTitle()?.let {
            val fragment = DailySpendingAmountFragment.newInstance(
                it,
                "",
                0.0,
                true,
                "Set Amount"
            )
            isExpectedSpendAmount = false
            addFragment(fragment)
        }
    }

    private fun showDescriptionFragment() {
        futureLookViewModel.getEditUtil()?.descriptionSelectTitle()?.let {
            addFragment(EditDescriptionFragment.newInstance(it, futureLookViewModel.getEditUtil()?.description()))
        }
    }

    /**
     * Only BaseSecureFragment instances are shown; any other fragment is ignored. The fragment's
     * tag names both the fragment and its back stack entry. commitAllowingStateLoss lets the
     * commit run even after the state is saved, at the cost of the change possibly not surviving a
     * restore.
     */
    private fun addFragment(fragment: Fragment) {
        if (fragment is BaseSecureFragment) {
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.activity_future_look_placeholder, fragment, fragment.fragmentTag)
            transaction.addToBackStack(fragment.fragmentTag)
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * After the view model is updated, the chooser is popped and the info screen is added in its
     * place.
     */
    override fun onSelectedAccount(account: Account) {
        if (isSetup) {
            futureLookViewModel.setupFutureLook(account);
        } else {
            futureLookViewModel.changeAccountFutureLook(account);
        }
        popBackStack()
        showInfoFragment()
    }

    override fun didClickIncome(income: Income) {
        showEditIncome(income)
    }

    override fun didClickExpense(expense: Expense) {
        showEditExpense(expense)
    }

    override fun didClickAddIncome() {
        showEditIncome()
    }

    override fun didClickAddExpense() {
        showEditExpense()
    }

    override fun didPressDescription() {
        showDescriptionFragment()
    }

    override fun didPressAmount() {
        showSetAmountFragment()
    }

    override fun didPressFrequency() {
        showFrequency()
    }

    override fun didPressDate() {
        showChooseDateFragment()
    }

    override fun onEditedItem() {
        popBackStack()
    }

    override fun setDate(date: Date) {
        // The chosen date is stored as epoch milliseconds.
        futureLookViewModel.getEditUtil()?.updateNextDate(date.time)
        popBackStack()
    }

    override fun onUpdatedDescription(description: String) {
        // capFirstLetter is applied to the description before it is stored in the edit util.
        futureLookViewModel.getEditUtil()?.updateDescription(description.capFirstLetter())
        popBackStack()
    }

    override fun doOnPlaidExit(resultCode: Int, data: Intent?) {}

    override fun didClickLinkExternalAccount() {
        openPlaidLinkActivity(null, PlaidLinkMode.Link)
    }

    override fun didClickSelectAccount() {
        showChooseAccountFragment(true)
    }

    override fun didClickChangeAccount() {
        showChooseAccountFragment(false)
    }

    override fun didClickResetAccount() {
        didClickClearFutureLook()
    }

    override fun didClickDailySpending() {
        showSetExpectedDailySpending()
    }

    override fun didClickUpcomingActivity() {
        showUpcomingActivity()
    }

    override fun didClickIncomeAndExpenses() {
        showIncomeAndExpenses()
    }

    /**
     * Only frequency selections are handled; any other type leaves the screen open. The pair's
     * value string is parsed with toInt, which throws NumberFormatException if it is not an
     * integer.
     */
    override fun onNameValueSelected(type: NameValuePairType, item: NameValuePair) {
        if (type == NameValuePairType.FutureLookFrequency) {
            futureLookViewModel.getEditUtil()?.updateFrequency(item.value.toInt())
            popBackStack()
        }
    }

    override fun amountEntered(amount: Double) {
        // The entered amount belongs either to the expected daily spending or to the edited item
        if (isExpectedSpendAmount) {
            popBackStack()
            futureLookViewModel.updateExpectedSpendingAmount(amount)
        } else {
            popBackStack()
            futureLookViewModel.getEditUtil()?.updateAmount(amount)
        }
    }

    /**
     * Replaces the info screen with the expected daily spending entry, which sets
     * isExpectedSpendAmount to true.
     */
    override fun didClickContinue() {
        popBackStack()
        showSetExpectedDailySpending()
    }

    companion object {
        const val TAG = "FutureLookActivity"

        /**
         * Returns an explicit intent for this activity with no extras attached.
         */
        fun createIntentWithBundle(context: Context): Intent {
            return Intent(context, FutureLookActivity::class.java)
        }
    }

}
