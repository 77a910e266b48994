/*
 * Runs a two-step setup of a recurring transfer toward a goal, then hands off to a submit screen
 * and passes its outcome back to the caller. The goal arrives as a parcelable extra. Once the
 * financial profile is observed, the view model is initialised with that goal and step one is
 * shown with a flag telling whether the goal's parent account already has a payment with positive
 * frequency. Fragments report each choice through the callback interface, and the activity
 * forwards it to the shared view model. Continuing from step one pushes step two onto the back
 * stack, and continuing from step two launches the submit activity with the view model's transfer
 * data.
 */
package com.eltavo.app.modules.goals

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityFullPageFragmentBinding
import com.eltavo.app.enums.PlaidLinkMode
import com.eltavo.app.models.Account
import com.eltavo.app.models.Goal
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.modules.goals.fragments.GoalRecurringTransferFragment1
import com.eltavo.app.modules.goals.fragments.GoalRecurringTransferFragment2
import com.eltavo.app.modules.transfer.GoalSaveBy
import com.eltavo.app.modules.transfer.TransferSubmitActivity
import com.eltavo.app.utils.AccountUtils
import java.util.Date

class GoalRecurringTransferActivity: BaseSecureActivity(), GoalTransferAdapterCallbacks {

    private val viewModel: GoalTransferViewModel by viewModels { GoalTransferViewModelFactory() }
    private lateinit var resultLauncherTransferActivity: ActivityResultLauncher<Intent>
    private lateinit var fragmentContainer: FrameLayout
    private var goal: Goal? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activityFullPageFragmentBinding = ActivityFullPageFragmentBinding.inflate(layoutInflater)
        setContentView(activityFullPageFragmentBinding.root)
        setupToolbar(true)
        setToolbarTitle(R.string.setup_recurring_transfer)
        fragmentContainer = activityFullPageFragmentBinding.fragmentContainer

        // Registered in onCreate because the result API requires registration before the activity
        // starts. On OK, amount and date are copied into a new intent so the caller receives them.
        // On cancel, the activity closes only when the submit screen flags the whole flow as
        // cancelled; otherwise the user stays on step two.
        resultLauncherTransferActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val amount = result.data?.getDoubleExtra("kAmount", 0.0)
                val date = result.data?.getLongExtra("kDate", 0)
                val data = Intent()
                // Both are null only when the result carried no intent, in which case OK is
                // returned with no extras.
                if (amount != null && date != null) {
                    data.putExtra("kAmount", amount)
                    data.putExtra("kDate", date)
                }
                setResult(Activity.RESULT_OK, data)
                finish()
            } else if (result.resultCode == Activity.RESULT_CANCELED) {
                setResult(Activity.RESULT_CANCELED)
                val canceledFlow = result.data?.getBooleanExtra("kCanceledFlow", false)
                if (canceledFlow == true) {
                    finish()
                }
            }
        }

        this.intent.extras?.let {
            // From API 33 the typed getParcelable is used; older releases use the untyped call
            // with a safe cast, so a value of another type leaves goal null.
            goal = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("kGoal", Goal::class.java)
            } else {
                @Suppress("DEPRECATION") it.getParcelable("kGoal") as? Goal
            }
        }

        // Captured by the observer and never set back to false, so once true it stays true for
        // later profile emissions.
        var transfersEnabled = false
        dataManager.financialProfile.observe(this) {
            val account = AccountUtils.accounts(it).find { acct -> acct.accountId == goal?.parentAccountId }
            // Example: payments with frequencies 0 and 2 leave one entry, so transfers are
            // enabled. If no account matches the goal's parentAccountId, the count falls back to
            // 0.
            if ((account?.payments?.filter { paymentSchedule -> paymentSchedule.frequency > 0 }?.size ?: 0) >= 1) {
                transfersEnabled = true
            }

            // Runs on every profile emission, so the data model is initialised again each time the
            // profile changes.
            viewModel.initDataModel(true, goal)
            // Only add the first fragment on a fresh start; after recreation the fragment manager restores it
            if (savedInstanceState == null && supportFragmentManager.findFragmentById(fragmentContainer.id) == null) {
                val fragment = GoalRecurringTransferFragment1.newInstance(transfersEnabled)
                fragment.fragmentTag = "GoalRecurringTransferFragment1"
                val fragmentTransaction = supportFragmentManager.beginTransaction()
                fragmentTransaction.replace(fragmentContainer.id, fragment, fragment.fragmentTag)
                fragmentTransaction.commit()
            }
        }

        toolbar()?.setNavigationOnClickListener {
            // Step two is the only transaction added to the back stack, so the arrow returns from
            // step two to step one and cancels the flow from step one.
            if (supportFragmentManager.backStackEntryCount >= 1) {
                supportFragmentManager.popBackStack()
            } else {
                finishWithResult(Activity.RESULT_CANCELED)
            }
        }

        checkSession()
    }

    private fun openGoalRecurringTransferFragment2() {
        val fragment = GoalRecurringTransferFragment2.newInstance()
        fragment.fragmentTag = "GoalRecurringTransferFragment2"
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(fragmentContainer.id, fragment, fragment.fragmentTag)
        // Added to the back stack so that back navigation restores step one.
        fragmentTransaction.addToBackStack(fragment.fragmentTag)
        fragmentTransaction.commit()
    }

    private fun openSubmitActivity() {
        // The transfer data is only as complete as the values the callbacks below have already
        // written into the view model.
        val intent = TransferSubmitActivity.intentWithBundle(this, viewModel.transferDataModel)
        resultLauncherTransferActivity.launch(intent)
    }

    override fun setSaveForGoalBy(option: GoalSaveBy) {
        viewModel.setSaveBy(option)
    }

    override fun setByAmountDollarContribution(amount: Double) {
        viewModel.setSaveByAmountAmount(amount)
    }

    override fun setByAmountContributionFrequency(frequency: String) {
        viewModel.setSaveByAmountFrequency(frequency)
    }

    override fun setTargetDate(date: Date) {
        viewModel.setSaveByDateTargetDate(date)
    }

    override fun setByDateContributionFrequency(option: String) {
        viewModel.setSaveByDateFrequency(option)
    }

    override fun onClickFragment1Continue() {
       openGoalRecurringTransferFragment2()
    }

    override fun setFromAccount(account: Account?) {
        viewModel.setFromAccount(account)
    }

    override fun setStartDate(startDate: Date) {
        viewModel.setStartDate(startDate)
    }

    override fun setMemo(memo: String) {
        viewModel.setMemo(memo)
    }

    override fun onClickFragment2Continue() {
        openSubmitActivity()
    }

    override fun addExternalAccount() {
        openPlaidLinkActivity(null, PlaidLinkMode.Link)
    }
}
