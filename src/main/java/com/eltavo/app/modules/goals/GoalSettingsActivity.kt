/*
 * Shows the settings screen for one existing goal and lets the user edit it, change its type or
 * delete it. onCreate reads the goal id from the intent, finds that goal in the data manager's
 * goals profile, and loads it and its parent account into GoalViewModel and TransactionsViewModel.
 * GoalSettingsFragment is the base screen, and the type chooser, type description and delete
 * fragments are stacked above it on the back stack. Those fragments call back into this activity
 * through the callback interfaces it implements. Saving sends an update request and closes on
 * success, while deleting first asks for confirmation, then deletes the goal and any chosen
 * payments before closing.
 */
package com.eltavo.app.modules.goals

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityGoalSettingsBinding
import com.eltavo.app.enums.GoalType
import com.eltavo.app.enums.Mode
import com.eltavo.app.interfaces.IAlertDialogCallback
import com.eltavo.app.models.Account
import com.eltavo.app.models.EditGoalResponse
import com.eltavo.app.models.Payment
import com.eltavo.app.models.TransferResponse
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.modules.goals.fragments.ChooseGoalTypeCallback
import com.eltavo.app.modules.goals.fragments.ChooseGoalTypeFragment
import com.eltavo.app.modules.goals.fragments.GoalDeleteCallbacks
import com.eltavo.app.modules.goals.fragments.GoalDeleteFragment
import com.eltavo.app.modules.goals.fragments.GoalSettingsCallbacks
import com.eltavo.app.modules.goals.fragments.GoalSettingsFragment
import com.eltavo.app.modules.goals.fragments.GoalTypeDescriptionCallback
import com.eltavo.app.modules.goals.fragments.GoalTypeDescriptionFragment
import com.eltavo.app.modules.transactions.TransactionsViewModel
import com.eltavo.app.modules.transactions.TransactionsViewModelFactory
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.GoalUtils
import retrofit2.Call

class GoalSettingsActivity: BaseSecureActivity(),
    GoalSettingsCallbacks, ChooseGoalTypeCallback, GoalTypeDescriptionCallback,
    GoalDeleteCallbacks
{

    companion object {
        const val TAG = "GoalSettingsActivity"
        /**
         * Stores the goal id under "kGoalId", which is the key onCreate reads back. If the two
         * keys differ, no goal is found and the view models are left empty.
         */
        fun intentWithBundle(context: Context, goalId: String): Intent {
            val result = Intent(context, GoalSettingsActivity::class.java)
            result.putExtra("kGoalId", goalId)
            return result
        }
    }

    // Both view models are created lazily through their factories and are scoped to this activity,
    // so they survive configuration changes.
    private val goalViewModel: GoalViewModel by viewModels{ GoalViewModelFactory() }
    private val transactionsViewModel: TransactionsViewModel by viewModels(){TransactionsViewModelFactory()}

    // Assigned in onCreate, either as a new instance or as the instance the fragment manager
    // restored, so it must not be touched before onCreate runs.
    private lateinit var goalSettingsFragment: GoalSettingsFragment

    // Shared by every updateGoal call. A response closes the screen with RESULT_OK, while a
    // failure stops the spinner and leaves the screen open for another try.
    private val serviceCallBack = object: ServiceCallback<EditGoalResponse> {
        override fun onResponse(call: Call<EditGoalResponse>, response: EditGoalResponse) {
            this@GoalSettingsActivity!!.stopBlockRefreshing()
            setResult(RESULT_OK)
            finish()
        }

        override fun onFailure(call: Call<EditGoalResponse>, t: Throwable) {
            this@GoalSettingsActivity!!.stopBlockRefreshing()
            handleBasicException(t)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityGoalSettingsBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        setupToolbar(true)
        setToolbarTitle(R.string.goal_settings)

        // When there are no extras, the id is unknown, or the parent account cannot be resolved,
        // the view models stay partly or fully unset and nothing is reported.
        intent.extras?.let {
            val goalId = it.getString("kGoalId")
            // Here the inner "it" is each goal, which shadows the bundle.
            val goal = dataManager.goalsProfile.goals.value?.find{ it.goalId == goalId }
            goal?.let {
                goalViewModel.setGoal(it)
                goalViewModel.initDataModel()
                GoalUtils.getAccount(dataManager.financialProfile.value, it.parentAccountId)?.let {
                    goalViewModel.setAccount(it)
                    this.transactionsViewModel.start(it)
                }
            }
        }

        // Only a fresh start adds the fragment. After recreation the fragment manager has already
        // restored it, so it is looked up by the same tag, and the cast throws if it is not there.
        if(savedInstanceState == null) {
            goalSettingsFragment = GoalSettingsFragment.newInstance()
            goalSettingsFragment.fragmentTag = "GoalDashboardFragment"

            // The base fragment is not added to the back stack, so backStackEntryCount counts only
            // the screens stacked above it.
            val tran = supportFragmentManager.beginTransaction()
            tran.replace(
                R.id.goal_settings_placeholder,
                this.goalSettingsFragment,
                "GoalDashboardFragment"
            )
            tran.commit()
        } else {
            goalSettingsFragment = supportFragmentManager.findFragmentByTag("GoalDashboardFragment") as GoalSettingsFragment
        }

        // When a stacked screen is showing, the up arrow pops one level. From the base settings
        // screen it closes the activity with RESULT_CANCELED.
        toolbar()?.setNavigationOnClickListener {
            if (supportFragmentManager.backStackEntryCount >= 1)
            {
                if(getCurrentFragment() != this.goalSettingsFragment)
                {
                    supportFragmentManager.popBackStack()
                    return@setNavigationOnClickListener
                }
            }

            finishWithResult(RESULT_CANCELED)
        }

        setupViewModelObservers()
    }

    private fun setupViewModelObservers() {
        // Each time the financial profile emits, this finds the account again by the goal
        // account's id and refreshes both view models. A null payments list becomes an empty list,
        // so later isEmpty checks never see null.
        this.dataManager.financialProfile.observe(this)
        {
            val accounts = AccountUtils.accounts(it)
            val account = accounts.find { account ->
                account.accountId ==
                        this@GoalSettingsActivity.goalViewModel.goalAccount?.accountId
            }

            account?.let {
                this@GoalSettingsActivity.goalViewModel.setAccount(it)
                this.transactionsViewModel.setScheduledPayments(it.payments ?: emptyList<Payment>())
            }
        }
    }

    private fun saveGoalChanges() {
        // This is true only when an account has been picked and it differs from the goal's current
        // account. With no pick, the value is false.
        val accountChanged =
                this.goalViewModel.getModifiedAccount() != null &&
                this.goalViewModel.getModifiedAccount() != this.goalViewModel.goalAccount

        // The edited goal is copied into the view model before the request is built, so the
        // request reflects the pending edits.
        this.goalViewModel.getModifiedGoal()?.let {
            goalViewModel.setGoal(it)
        }

        // When there is no request or no goal id, nothing is sent, no spinner starts and the
        // screen stays open.
        val addGoalRequest =
            this.goalViewModel.getAddUpdateGoalRequest(accountChanged)
        addGoalRequest?.let{ addGoal ->
            goalViewModel.getGoalId()?.let { goalId ->
                this.startBlockRefreshing()
                this.dataManager.updateGoal(goalId, addGoal, this.serviceCallBack)
            }
        }
    }

    // Replaces the visible fragment and pushes the change onto the back stack under the tag, so
    // one pop returns to the previous screen.
    private fun addFragment(fragment: Fragment, tag: String? = TAG) {
        val tran = supportFragmentManager.beginTransaction()
        tran.replace(R.id.goal_settings_placeholder, fragment, tag)
        tran.addToBackStack(tag)
        tran.commit()
    }

    // Opens the description of the chosen type in Edit mode, stacked above the chooser.
    override fun onSelectedGoalType(goalType: GoalType) {
        val fragment = GoalTypeDescriptionFragment.newInstance(goalType, Mode.Edit)
        fragment.fragmentTag = "GoalTypeDescriptionFragment"
        addFragment(fragment, fragment.fragmentTag)
    }

    // Pops twice to drop both the description screen and the chooser, for example going from
    // settings, chooser, description back to settings alone.
    override fun setGoalType(goalType: GoalType) {
        this.goalViewModel.setGoalTypeAndTitle(goalType)

        supportFragmentManager.popBackStack()
        supportFragmentManager.popBackStack()
    }

    override fun saveGoalSettings() {
        this.saveGoalChanges()
    }

    // With no scheduled payments there is nothing to resolve, so the confirmation dialog opens
    // directly with an empty list. Otherwise GoalDeleteFragment is pushed first.
    override fun deleteGoal() {
        if(this.transactionsViewModel.getScheduledPayments().isEmpty())
            this.deleteGoalAndPayments(listOf<Payment>())
        else {
            val fragment = GoalDeleteFragment.newInstance()
            fragment.fragmentTag = "GoalDeleteFragment"
            addFragment(fragment, fragment.fragmentTag)
        }
    }

    override fun setGoalType() {
        val fragment = ChooseGoalTypeFragment.newInstance()
        fragment.fragmentTag = "ChooseGoalTypeFragment"
        addFragment(fragment, fragment.fragmentTag)
    }

    // Builds the accounts offered for the goal: first the currently picked account, if there is
    // one, then each eligible account that no goal uses as its parent.
    override fun getAccounts(): MutableList<Account> {
        val result = mutableListOf<Account>()

        val modifiedGoal = this.goalViewModel.getModifiedGoal()
        val modifiedAccount = this.goalViewModel.getModifiedAccount()
        modifiedAccount?.let{ account ->
            result.add(account)
        }

        // Eligible accounts that are not yet the parent of any goal
        val accounts = GoalUtils.goalEligibleAccounts(this.dataManager.financialProfile.value)
        // For the goal being edited, its pending parent account is checked in place of the stored
        // one. So its old account counts as free when the edited goal points elsewhere, and the
        // account it now points to counts as taken.
        accounts.forEach { account ->
            val goal = this@GoalSettingsActivity.dataManager.goalsProfile.goals.value?.find {
                goal-> account.accountId ==
                    if(goal.goalId != modifiedGoal?.goalId) goal.parentAccountId
                    else modifiedGoal?.parentAccountId
            }

            // The account is added only when no goal claims it.
            goal ?: result.add(account)
        }

        return result
    }

    // Returns 0.0 when no account has been picked or when its available balance is null.
    override fun getAccountBalance(): Double {
        val account = this.goalViewModel.getModifiedAccount()
        if(account != null && account.availableBalance != null) {
            return account.availableBalance
        }

        return 0.0
    }

    override fun setAmount(amount: Double) {
        this.goalViewModel.setAmount(amount)
    }

    override fun setDescription(description: String) {
        this.goalViewModel.setDescription(description)
    }

    // Picking the account that the edited goal already has as its parent leaves the picked account
    // as it was.
    override fun setAccount(account: Account) {
        if(account.accountId != this.goalViewModel.getModifiedGoal()?.parentAccountId)
            this.goalViewModel.setModifiedAccount(account)
    }

    // Asks for confirmation, then deletes the goal. Only if the server reports success does it
    // delete every payment in the list and close the screen.
    override fun deleteGoalAndPayments(paymentsToRemove:List<Payment>) {
        AlertUtils.showYesNoDialog(
            this,
            getString(R.string.delete_goal),
            getString(R.string.delete_goal_warning),
            getString(R.string.delete),
            getString(R.string.cancel),
            object : IAlertDialogCallback {
                override fun didShowAlert() {}
                override fun cancelButtonClicked(
                    promptDialog: DialogInterface?,
                    id: Int
                ) {
                    promptDialog?.dismiss()
                }

                override fun positiveButtonClicked(dialog: DialogInterface?, which: Int) {
                    dialog?.dismiss()
                    this@GoalSettingsActivity.goalViewModel.getGoalId()?.let{ goalId ->
                        this@GoalSettingsActivity.startBlockRefreshing()
                        this@GoalSettingsActivity.dataManager.deleteGoal(goalId, object: ServiceCallback<EditGoalResponse> {
                            override fun onResponse(
                                call: Call<EditGoalResponse>,
                                response: EditGoalResponse
                            ) {
                                this@GoalSettingsActivity.stopBlockRefreshing()
                                // When the response arrives but is not successful, the spinner
                                // stops and the screen stays open with no message.
                                if(response.operationStatus.isSuccessful) {
                                    setResult(RESULT_OK)

                                    // This counter is shared by all payment callbacks. With 3
                                    // payments it counts down 3, 2, 1, 0, and whichever callback
                                    // reaches 0, success or failure, stops the spinner and closes
                                    // the screen.
                                    var paymentsCount = paymentsToRemove?.size ?: 0
                                    if(paymentsCount > 0) {
                                        // The spinner is restarted because it was stopped above,
                                        // once the goal deletion was confirmed.
                                        this@GoalSettingsActivity.startBlockRefreshing()
                                        paymentsToRemove?.forEach { payment ->
                                            this@GoalSettingsActivity.serviceCallManager
                                                .deletePayment(
                                                    payment,
                                                    object :
                                                        ServiceCallback<TransferResponse> {
                                                        override fun onResponse(
                                                            call: Call<TransferResponse>,
                                                            response: TransferResponse
                                                        ) {
                                                            paymentsCount--

                                                            if (paymentsCount == 0) {
                                                                this@GoalSettingsActivity.stopBlockRefreshing()
                                                                this@GoalSettingsActivity.finish()
                                                            }
                                                        }

                                                        override fun onFailure(
                                                            call: Call<TransferResponse>,
                                                            t: Throwable
                                                        ) {
                                                            // A failed payment deletion shows its message but
                                                            // still counts down, so one failure does not keep
                                                            // the screen open.
                                                            AlertUtils.showInfoDialog(
                                                                this@GoalSettingsActivity,
                                                                this@GoalSettingsActivity.getString(
                                                                    R.string.paymentDeleteError
                                                                ),
                                                                t.message
                                                            )
                                                            paymentsCount--

                                                            if (paymentsCount == 0) {
                                                                this@GoalSettingsActivity.stopBlockRefreshing()
                                                                this@GoalSettingsActivity.finish()
                                                            }
                                                        }
                                                    })
                                        }
                                    }
                                    else
                                        this@GoalSettingsActivity.finish()
                                }
                            }

                            // When the goal deletion fails, no payment is touched and the screen
                            // stays open after the base class handles the error.
                            override fun onFailure(
                                call: Call<EditGoalResponse>,
                                t: Throwable
                            ) {
                                setResult(RESULT_CANCELED)
                                this@GoalSettingsActivity.stopBlockRefreshing()
                                handleBasicException(t)
                            }
                        })
                    }
                }

                override fun negativeButtonClicked(dialog: DialogInterface?, which: Int) {
                    dialog?.dismiss()
                }
            }
        )
    }

    // Clears the save-enabled flag kept in GoalViewModel.
    override fun disableSaveButton() {
        this.goalViewModel.setSaveEnabled(false)
    }
}
