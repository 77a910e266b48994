/*
 * Shows the user's goals as a list of card rows and lets them open an existing goal or start a new
 * one. Three data-manager streams (goals loading, goals, and financial profile) each push their
 * value into the view model. Each stream then rebuilds the full row list for the adapter from the
 * view model's combined state. Taps on adapter rows come back through a callbacks object, which
 * opens the goal dashboard, starts goal setup, or refetches goals that failed to load.
 */
package com.eltavo.app.modules.goals

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.eltavo.app.R
import com.eltavo.app.adapters.goals.GoalsCardAdapter
import com.eltavo.app.databinding.ActivityGoalsBinding
import com.eltavo.app.models.FinancialProfile
import com.eltavo.app.models.Goal
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.GoalUtils

class GoalsViewActivity : BaseSecureActivity() {

    companion object {
        const val TAG: String = "GoalsViewActivity"

        fun intentWithBundle(context: Context): Intent {
            return Intent(context, GoalsViewActivity::class.java)

        }
    }

    /**
     * Starts goal setup. It is registered in onCreate, because the Activity Result API requires
     * registration before the activity is started.
     */
    lateinit var resultLauncherUpdateGoalRequestCode: ActivityResultLauncher<Intent>
    private val viewModel by viewModels<GoalsViewViewModel> { GoalsViewViewModelFactory() }
    private lateinit var binding: ActivityGoalsBinding
    private lateinit var adapter: GoalsCardAdapter

    /**
     * Latest value from the financial-profile observer, null until that stream first emits. The
     * goals observers, the row callback and addGoal all read it, so they can build rows and check
     * for accounts without goals.
     */
    private var financialProfile: FinancialProfile? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGoalsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(true)
        setToolbarTitle(R.string.title_goals)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter must exist before setupObservers runs, because every observer calls
        // adapter.update.
        adapter = GoalsCardAdapter(this, goalsCardAdapterCallbacks)
        binding.recyclerView.adapter = adapter

        setupObservers()

        resultLauncherUpdateGoalRequestCode = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
        }
        checkSession()
    }

    /**
     * Each observer first updates view-model state and then rebuilds all rows, so the adapter
     * reflects whichever of the three streams changed last.
     */
    private fun setupObservers() {

        // Observe goals profile
        dataManager.goalsProfile.goalsLoading.observe(this) { goalsLoading ->
            viewModel.setGoalsLoading(goalsLoading.isNotEmpty())
            // The header shows as loading whenever the goals-loading collection is non-empty. Rows
            // are rebuilt with the stored profile, which may still be null.
            adapter.update(viewModel.getGoalsCardRows(financialProfile))
        }

        dataManager.goalsProfile.goals.observe(this){ goals ->
            viewModel.setGoals(goals)
            adapter.update(viewModel.getGoalsCardRows(financialProfile))

        }

        // Observe financial profile
        dataManager.financialProfile.observe(this) { financialProfile ->
            this.financialProfile = financialProfile
            // A null profile leaves the previous accounts list in place, but rows are still
            // rebuilt, with null passed as the profile.
            financialProfile?.let {
                viewModel.setAccountsList(it)
            }
            adapter.update(viewModel.getGoalsCardRows(financialProfile))
        }
    }

    /**
     * Created when the activity is constructed, before onCreate, so it is ready when the adapter
     * is built.
     */
    private val goalsCardAdapterCallbacks = object : GoalsCardAdapterCallbacks {
        override fun manageGoal(goal: Goal) {
            this@GoalsViewActivity.manageGoal(goal)
        }

        override fun addGoal() {
            this@GoalsViewActivity.addGoal()
        }

        // Returns a freshly built list on each call rather than the view model's adapterRows.
        override fun getGoalsRows(): List<GoalsViewRow> {
            return viewModel.getGoalsCardRows(financialProfile)
        }

        override fun fetchFailedGoals() {
            // Asks the data manager to reload only the goals whose earlier fetch failed.
            dataManager.refreshGoals(dataManager.goalsProfile.getFailedGoalIds())
        }
    }

    private fun manageGoal(goal: Goal) {
        val intent = GoalDashboardActivity.intentWithBundle(this, goal.goalId)
        startActivity(intent)
    }

    private fun addGoal() {
        // Goal setup opens only if some account has no goal yet. Otherwise an info dialog explains
        // that there is nothing to attach a goal to.
        if (GoalUtils.accountsWithoutGoals(financialProfile).isEmpty()) {
            AlertUtils.showInfoDialog(
                this, title = getString(R.string.no_accounts_goal_title),
                msg = getString(R.string.goal_no_accounts_message)
            )
        } else {
            val intent = GoalSetupActivity.intentWithBundle(this)
            resultLauncherUpdateGoalRequestCode.launch(intent)
        }
    }


}
