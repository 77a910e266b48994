/*
 * Walks the user through creating a savings goal as a chain of fragments shown one at a time in a
 * single placeholder: an intro (only when the user profile lacks the first-goal flag), goal type,
 * type description, amount, then an account choice unless an account id came with the intent. Each
 * fragment answers through a callback interface; the answer fills the local draft goal and pushes
 * the next fragment onto the back stack. createGoal records the current goal ids, hands the draft
 * and account to the view model and sends the add request through the data manager. On success the
 * activity returns RESULT_OK and finishes, while a goals observer looks for the newly listed goal
 * to open its dashboard.
 */
package com.eltavo.app.modules.goals

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityGoalSetupBinding
import com.eltavo.app.enums.GoalType
import com.eltavo.app.enums.Mode
import com.eltavo.app.enums.UIFlags
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.interfaces.ChooseAccountCallback
import com.eltavo.app.managers.ApptentiveEvents
import com.eltavo.app.managers.ApptentiveManager
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.models.Account
import com.eltavo.app.models.EditGoalResponse
import com.eltavo.app.models.Goal
import com.eltavo.app.models.UserProfileResponse
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.modules.goals.fragments.ChooseAccountFragment
import com.eltavo.app.modules.goals.fragments.ChooseGoalTypeCallback
import com.eltavo.app.modules.goals.fragments.ChooseGoalTypeFragment
import com.eltavo.app.modules.goals.fragments.FirstGoalSetupCallbacks
import com.eltavo.app.modules.goals.fragments.FirstGoalSetupFragment
import com.eltavo.app.modules.goals.fragments.GoalTypeDescriptionCallback
import com.eltavo.app.modules.goals.fragments.GoalTypeDescriptionFragment
import com.eltavo.app.modules.settings.fragments.EditAmountCallback
import com.eltavo.app.modules.settings.fragments.EditAmountFragment
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.AccountUtils
import retrofit2.Call

class GoalSetupActivity : BaseSecureActivity(), ChooseAccountCallback, ChooseGoalTypeCallback, GoalTypeDescriptionCallback, EditAmountCallback {

    private val viewModel: GoalViewModel by viewModels { GoalViewModelFactory() }

    private var account: Account? = null
    private lateinit var newGoal: Goal
    private lateinit var resultLauncherGoalDashboardActivity: ActivityResultLauncher<Intent>
    // Goals the list held when the add request went out; the created goal is not among them.
    private var goalIdsBeforeAdd = emptyList<String>()

    /**
     * On success it logs the AddGoal event, sets RESULT_OK and finishes. On failure it clears the
     * blocking indicator and passes the error to the base handler without finishing, so the user
     * stays on the last step and can retry.
     */
    private val serviceCallBack = object : ServiceCallback<EditGoalResponse> {
        override fun onResponse(call: Call<EditGoalResponse>, response: EditGoalResponse) {
            stopBlockRefreshing()
            ApptentiveManager.setEvent(ApptentiveEvents.AddGoal)
            setResult(RESULT_OK)
            finish()
        }

        override fun onFailure(call: Call<EditGoalResponse>, error: Throwable) {
            stopBlockRefreshing()
            handleBasicException(error)
        }
    }

    companion object {
        const val TAG = "GoalSetupActivity"
        /**
         * The extra is added only for a non-null id, under the same "AccountId" key that onCreate
         * reads back.
         */
        fun intentWithBundle(context: Context, accountId: String? = null): Intent {
            val intent = Intent(context, GoalSetupActivity::class.java)

            accountId?.let {
                intent.putExtra("AccountId", accountId)
            }
            return (intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent.extras?.let {
            // Whether this lookup yields an account later decides if the account-choice step is
            // skipped.
            account = AccountUtils.getAccount(dataManager.financialProfile.value, it.getString("AccountId"))
        }
        val binding = ActivityGoalSetupBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        setupToolbar(true)
        setToolbarTitle(R.string.new_goal)

        // Draft goal with empty ids, zero amounts and the emergency fund type as default;
        // setGoalType later overwrites type and title, amountEntered the amount, and createGoal
        // the parent account and description.
        newGoal = Goal(
            "",
            "",
            "",
            null,
            null,
            0.0,
            GoalType.GOAL_TYPE_EMERGENCY_FUND.id,
            "",
            null,
            "",
            0.0,
            0.0,
            emptyMap()
        )
        // Holds the root fragment; the navigation handler compares the visible fragment against it
        // to decide between popping and finishing.
        var fragment: BaseSecureFragment? = null

        val goalsObserver = Observer<List<Goal>?> { goals ->
            account?.let {
                // The draft's parentAccountId is only set by createGoal, so this check ties the
                // search to a draft already bound to the current account.
                if (newGoal.parentAccountId == it.accountId) {
                    // The goal under the account that was not listed before the request is the
                    // created one and replaces the local draft.
                    goals?.firstOrNull { goal -> goal.parentAccountId == newGoal.parentAccountId && goal.goalId !in goalIdsBeforeAdd }?.let { foundGoal ->
                        newGoal = foundGoal
                        viewModel.setGoal(newGoal)
                        launchGoalDashboard()
                    }
                }
            }
        }

        // Bound to this activity's lifecycle, so emissions stop once it is destroyed.
        dataManager.goalsProfile.goals.observe(this, goalsObserver)

        // A user profile that is absent or has no uiFlags counts as no first goal yet, so the
        // intro is shown.
        (dataManager.userProfile.value?.uiFlags ?: emptyList()).let {
            if (!it.contains(UIFlags.FirstGoalCreated.flag))
                fragment = launchFirstGoalSetupFragment()
            else
                fragment = launchChooseGoalTypeFragment()
        }
        // Registered in onCreate because a launcher must exist before the activity is started; the
        // dashboard's result is ignored.
        resultLauncherGoalDashboardActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        }

        // The root fragment is committed without a back-stack entry, so it is never popped and
        // leaving it ends the activity.
        fragment?.let {
            with(supportFragmentManager.beginTransaction()) {
                replace(R.id.goal_setup_placeholder, it)
                commit()
            }
        }

        toolbar()?.setNavigationOnClickListener {
            // Pops a step only if one was pushed and the root is not on screen; otherwise it
            // finishes with result code 0.
            if (supportFragmentManager.backStackEntryCount >= 1 && getCurrentFragment() != fragment) {
                supportFragmentManager.popBackStack()
            } else {
                finishWithResult(0)
            }
        }

    }

    private fun launchFirstGoalSetupFragment(): FirstGoalSetupFragment {
        val fragment = FirstGoalSetupFragment.newInstance()
        fragment.fragmentTag = "FirstGoalSetupFragment"

        return fragment
    }

    fun getFirstGoalSetupCallback(): FirstGoalSetupCallbacks = object : FirstGoalSetupCallbacks {
        override fun onClickNext() {
            onClickedNext()
        }
    }

    /**
     * The flag request and the fragment push are independent, so the flow moves on right away
     * whether or not the flag is saved.
     */
    private fun onClickedNext() {
        createFirstGoalUIFlag()
        val fragment = launchChooseGoalTypeFragment()
        addFragment(fragment, fragment.fragmentTag)
    }

    private fun createFirstGoalUIFlag() {
        val dataManager = DataManager.instance
        // Only a successful response updates the stored user profile; failures are ignored, so the
        // intro shows again next time if the flag was not saved.
        ServiceCallManager.getInstance(dataManager).setUIFlag(UIFlags.FirstGoalCreated.flag, object : ServiceCallback<UserProfileResponse> {
            override fun onResponse(call: Call<UserProfileResponse>, response: UserProfileResponse) {
                dataManager.setUserProfile(response.userProfileData?.userProfile)
            }

            override fun onFailure(call: Call<UserProfileResponse>, error: Throwable) {
            }
        })
    }

    private fun launchChooseGoalTypeFragment(): ChooseGoalTypeFragment {
        val fragment = ChooseGoalTypeFragment.newInstance()
        fragment.fragmentTag = "ChooseGoalTypeFragment"

        return fragment
    }

    private fun launchChooseAmountFragment() {
        // Launch amount fragment
        val title = getString(R.string.how_much_to_save)
        val message = ""
        val showProgress = true
        val description = getString(R.string.choose_goal_amount)
        val backButton = false
        // The amount step opens at 0.0 with progress shown and no back button; the entered value
        // comes back through amountEntered.
        val fragment = EditAmountFragment.newInstance(title, message, 0.0, showProgress, description, backButton)
        fragment.fragmentTag = "EditAmountFragment"
        addFragment(fragment, fragment.fragmentTag)
    }

    private fun launchChooseAccountFragment() {
        // An account passed in the intent or chosen earlier skips the chooser and sends the
        // request at once.
        if (account != null) {
            createGoal()
        } else {
            val fragment = ChooseAccountFragment.newInstance()
            fragment.fragmentTag = "ChooseGoalAccountFragment"

            addFragment(fragment, fragment.fragmentTag)
        }
    }

    private fun launchGoalDashboard() {
        // An empty goalId means the draft has not been replaced by a server-created goal, so there
        // is nothing to open.
        if (newGoal.goalId != "") {
            val intent = GoalDashboardActivity.intentWithBundle(this, newGoal.goalId)
            resultLauncherGoalDashboardActivity.launch(intent)
        }
    }

    private fun createGoal() {
        account?.let {
            newGoal.description = ""
            newGoal.parentAccountId = it.accountId
            // Snapshot taken before sending so the observer can tell the new goal apart: with ids
            // [a, b] here and a later list [a, b, c] under the same account, c is picked.
            goalIdsBeforeAdd = dataManager.goalsProfile.goals.value.orEmpty().map { goal -> goal.goalId }
            viewModel.setGoal(newGoal)
            viewModel.setAccount(it)
        }

        // If the view model yields no request, nothing is sent and no blocking indicator is shown.
        viewModel.getAddUpdateGoalRequest(true)?.let {
            startBlockRefreshing()
            dataManager.addGoal(it, serviceCallBack)
        }
    }

    /**
     * Each step replaces the placeholder and adds a back-stack entry named by its tag, so popping
     * returns to the previous step.
     */
    fun addFragment(fragment: Fragment, tag: String? = "GoalSetupActivity") {
        with(supportFragmentManager.beginTransaction()) {
            replace(R.id.goal_setup_placeholder, fragment, tag)
            addToBackStack(tag)
            commit()
        }
    }

    override fun onSelectedAccount(account: Account) {
        this.account = account
        createGoal()
    }

    override fun onSelectedGoalType(goalType: GoalType) {
        val fragment = GoalTypeDescriptionFragment.newInstance(goalType, Mode.Add)
        fragment.fragmentTag = "GoalTypeDescriptionFragment"
        addFragment(fragment, fragment.fragmentTag)
    }

    /**
     * Called from the type description step; it fills type and title from the chosen GoalType
     * before moving to the amount step.
     */
    override fun setGoalType(goalType: GoalType) {
        newGoal.goalType = goalType.id
        newGoal.title = goalType.title
        launchChooseAmountFragment()
    }

    /**
     * The amount is stored on the draft, then the account step or the request follows.
     */
    override fun amountEntered(amount: Double) {
        newGoal.goalAmount = amount
        launchChooseAccountFragment()
    }
}
