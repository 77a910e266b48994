/*
 * Shows one goal's dashboard as a list of cards and redraws parts of that list whenever shared
 * data-manager LiveData or the activity-scoped view models change. onAttach takes the callbacks
 * from the host GoalDashboardActivity and onCreate gets GoalViewModel and TransactionsViewModel,
 * both before onCreateView hands those callbacks to the adapter. onCreateView then registers the
 * observers and fills the first rows. Each observer rebuilds rows from the view models and pushes
 * them into one adapter section: transactions, transfers, summary or achievements. The goal
 * account observer starts a transaction fetch when needed, and a failed fetch is shown as a
 * Snackbar.
 */
package com.eltavo.app.modules.goals.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.eltavo.app.R
import com.eltavo.app.adapters.goals.GoalDashboardAdapter
import com.eltavo.app.databinding.FragmentGoalDashboardBinding
import com.eltavo.app.enums.AchievementType
import com.eltavo.app.enums.MenuIds
import com.eltavo.app.enums.UIFlags
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.models.TransactionResponse
import com.eltavo.app.modules.goals.GoalDashboardActivity
import com.eltavo.app.modules.goals.GoalViewModel
import com.eltavo.app.modules.transactions.TransactionsCardAdapterCallbacks
import com.eltavo.app.modules.transactions.TransactionsViewModel
import com.eltavo.app.restservices.GetAchievementsFlagResponse
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.GoalUtils

import retrofit2.Call

class GoalDashboardFragment : BaseSecureFragment(), MenuProvider {

    companion object {
        const val TAG = "GoalDashboardFragment"
        fun newInstance(): GoalDashboardFragment {
            return GoalDashboardFragment().apply {
                arguments = Bundle()
            }
        }
    }

    // data bindng
    private lateinit var binding: FragmentGoalDashboardBinding

    // listener
    var callback: GoalDashboardCallbacks? = null
    /**
     * Set in onAttach only when the host is a GoalDashboardActivity; otherwise it stays null and
     * the adapter is built with null.
     */
    private var transactionsCardCallback: TransactionsCardAdapterCallbacks? = null

    // view models
    private lateinit var goalViewModel: GoalViewModel
    /**
     * Both view models come from ViewModelProvider(requireActivity()), so they outlive this
     * fragment's view and are shared with anything else using the same activity scope.
     */
    private lateinit var transactionsViewModel: TransactionsViewModel

    // recycler view
    private lateinit var adapter: GoalDashboardAdapter

    // shows the failure message when fetching the transactions fails
    private val transactionsFetchCallback = object : ServiceCallback<TransactionResponse> {
        // Uses binding.root, so binding must already be assigned; fetches are only started from
        // observers registered after binding is inflated. A throwable with a null message shows
        // nothing.
        override fun onFailure(call: Call<TransactionResponse>?, t: Throwable) {
            t.message?.let { message ->
                Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
            }
        }

        // Nothing happens on success here; the transaction card is only redrawn by the observers
        // in setupViewModelObservers.
        override fun onResponse(call: Call<TransactionResponse>?, response: TransactionResponse) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initialise the view models
        goalViewModel = ViewModelProvider(requireActivity())[GoalViewModel::class.java]
        transactionsViewModel = ViewModelProvider(requireActivity())[TransactionsViewModel::class.java]

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // initialise the binding
        binding = FragmentGoalDashboardBinding.inflate(inflater, container, false)

        // set the title of the menu bar
        toolbar()?.title = goalViewModel.getTitle()

        // initialise the recycler view
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)

        // we need to init the recycler view adapter
        adapter = GoalDashboardAdapter(mContext, callback, transactionsCardCallback)
        // The adapter keeps the callback references as they are now, so onAttach must have set
        // them before this point.
        binding.recyclerView.adapter = adapter

        // setup the view model observers
        setupViewModelObservers()

        // update the data
        adapter.update(goalViewModel.getDashboardRows(), goalViewModel.getTitle())

        return binding.root
    }

    /**
     * The menu provider is bound to the view lifecycle at RESUMED, so the settings item appears
     * only while the view is resumed and is removed when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // override the android on menu created or clicked callbacks with the
        // MenuProvider interface
        activity?.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast yields null for any other host, and then a settings click does nothing.
        callback = (context as? GoalDashboardActivity)?.goalDashboardCallbacks
        transactionsCardCallback = (context as? GoalDashboardActivity)?.getTransactionCardAdapterCallbacks()
    }

    // MenuProvider interface
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Group 0 and order 0 with the id from MenuIds.Settings; onMenuItemSelected matches on
        // that same id.
        menu.add(0, MenuIds.Settings.id, 0, resources.getString(R.string.settings)).apply {
            setIcon(R.drawable.ic_outline_settings_24)
            // ALWAYS keeps the settings icon in the toolbar instead of the overflow menu.
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    /**
     * Returns false even after handling settings, so the click still reaches other menu handlers.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {

        // handle the settings menu item
        if (menuItem.itemId == MenuIds.Settings.id) {
            // Skips the callback once the fragment is no longer attached to an activity.
            if (activity != null) {
                callback?.onClickSettings()
            }
        }


        // allow other handlers to manage the menu item clicked
        return false
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so it is dropped when the view is destroyed
     * and registered again on the next onCreateView. A LiveData that already holds a value
     * delivers it on registration, which redraws the cards right away.
     */
    private fun setupViewModelObservers() {

        // observe the user transactions changed event
        dataManager.transactions.transactions.observe(viewLifecycleOwner) {
            transactionsViewModel.setRecentTransactions(it)
            val transactions = transactionsViewModel.getTransactionsForGoalCardRows(goalViewModel.getGoal())
            val transactionsUpdatedAt = transactionsViewModel.transactionsUpdatedAt
            val transactionsError = transactionsViewModel.transactionsError
            // The same three values are pushed by the transactions, loading and financial profile
            // observers, so the card always gets its rows, update time and error together.
            adapter.updateTransactions(transactions, transactionsUpdatedAt, transactionsError)
        }

        // observe when we are fetching the latest user transactions from the server
        transactionsViewModel.loadingTransactions.observe(viewLifecycleOwner) { loading ->
            adapter.updateTransactionsLoading(loading)
            // The loading flag reaches the adapter before the rows are refreshed.
            val transactions = transactionsViewModel.getTransactionsForGoalCardRows(goalViewModel.getGoal())
            val transactionsUpdatedAt = transactionsViewModel.transactionsUpdatedAt
            val transactionsError = transactionsViewModel.transactionsError
            adapter.updateTransactions(transactions, transactionsUpdatedAt, transactionsError)
        }

        // observe when we need to refresh the transactions
        dataManager.transactionRefreshNeeded.observe(viewLifecycleOwner) { refresh ->
            if (refresh) {
                transactionsViewModel.fetchTransactions(true, transactionsFetchCallback)
                // Dashboard rows are rebuilt at once, without waiting for the fetch to finish.
                adapter.update(goalViewModel.getDashboardRows(), goalViewModel.getTitle())
            }
        }

        // observe the financial profile
        dataManager.financialProfile.observe(viewLifecycleOwner) { profile ->
            val account = AccountUtils.accounts(profile).firstOrNull {
                // If no account in the profile matches the goal's account id, nothing in this
                // observer runs.
                it.accountId == goalViewModel.goalAccount?.accountId
            }
            if (account != null) {
                // A null payments list marks transfer options as still loading. The flag is set
                // before the transfer rows are rebuilt so the card reflects it, and a null list
                // reaches setScheduledPayments as an empty list.
                goalViewModel.setLoadingTransferOptions(account.payments == null)
                adapter.updateTransfersCard(goalViewModel.getTransferCardRows())
                transactionsViewModel.setScheduledPayments(account.payments ?: emptyList())
                val transactions = transactionsViewModel.getTransactionsForGoalCardRows(goalViewModel.getGoal())
                val transactionsUpdatedAt = transactionsViewModel.transactionsUpdatedAt
                val transactionsError = transactionsViewModel.transactionsError
                adapter.updateTransactions(transactions, transactionsUpdatedAt, transactionsError)
            }
        }

        // observe the goals loading state
        dataManager.goalsProfile.goalsLoading.observe(viewLifecycleOwner) { loading ->
            adapter.updateSummary(goalViewModel.getGoalSummaryCardRows())
            // The loading value itself is not passed on; both cards read their state again from
            // goalViewModel.
            adapter.updateTransfersCard(goalViewModel.getTransferCardRows())
        }

        // observe when the goals profile has been loaded or updated
        dataManager.goalsProfile.goals.observe(viewLifecycleOwner) { goals ->
            val updatedGoal = goals?.firstOrNull { it.goalId == goalViewModel.getGoalId() }

            // if the goal is no longer available we close the activity
            if (updatedGoal == null) {
                // Also reached when the goals list itself is null, because updatedGoal is then
                // null.
                activity?.finish()
            } else {

                // ensure the parent account stored in the view model is correct
                if (goalViewModel.account.value?.accountId != updatedGoal.parentAccountId) {
                    // If the goal's parent account is not found in the financial profile, the
                    // account already in the view model is kept.
                    val account = GoalUtils.getAccount(dataManager.financialProfile.value, updatedGoal.parentAccountId)
                    if (account != null) {
                        goalViewModel.setAccount(account)
                    }
                }

                // update the goal in the view model
                goalViewModel.setGoal(updatedGoal)
                // Runs after setGoal so the title and every card are built from the updated goal.
                toolbar()?.title = goalViewModel.getTitle()
                adapter.update(goalViewModel.getDashboardRows(), goalViewModel.getTitle())
                adapter.updateSummary(goalViewModel.getGoalSummaryCardRows())
                adapter.updateTransfersCard(goalViewModel.getTransferCardRows())
            }
        }

        // observe the achievements
        dataManager.achievements.observe(viewLifecycleOwner) { achievements ->
            adapter.updateSummary(goalViewModel.getGoalSummaryCardRows())
            adapter.updateAchievements()
            // Keeps achievements for this goal that are achieved, not yet acknowledged and of a
            // known type. If uiFlags is null, contains gives null, which is not equal to false, so
            // that achievement is left out.
            val displayAchievements = achievements?.filter { achievement ->
                achievement.parentId == goalViewModel.getGoal()?.goalId &&
                achievement.achieved &&
                achievement.uiFlags?.contains(UIFlags.AchievementAcknowledged.flag) == false &&
                AchievementType.fromInt(achievement.achievementType) != null
            } ?: emptyList()
            // Only the last one's type is shown, but the whole filtered list goes to the activity.
            val achievement = displayAchievements.lastOrNull()
            if (achievement != null) {
                val type = AchievementType.fromInt(achievement.achievementType)
                if (type != null) {
                    (activity as? GoalDashboardActivity)?.showAchievement(displayAchievements, type)
                }
            }

            // mark the achievements as acknowledged
            for (displayAchievement in displayAchievements) {
                // filter keeps the same element objects, so this marks the achievement held in the
                // observed list itself, and a later emission of it is filtered out without waiting
                // for the server.
                displayAchievement.uiFlags?.add(UIFlags.AchievementAcknowledged.flag)
                dataManager.setUIFlagForAchievement(displayAchievement.achievementId, UIFlags.AchievementAcknowledged.flag, object : ServiceCallback<GetAchievementsFlagResponse> {
                    // The local flag is not rolled back when the request fails.
                    override fun onFailure(call: Call<GetAchievementsFlagResponse>?, t: Throwable) {
                        // failures are ignored
                    }

                    override fun onResponse(
                        call: Call<GetAchievementsFlagResponse>?,
                        response: GetAchievementsFlagResponse
                    ) {
                        // we are done
                    }
                })
            }
        }

        // observe the goal account
        goalViewModel.account.observe(viewLifecycleOwner) { goalAccount ->

            // fetch the users recent transactions
            if (((dataManager.transactions.getTransactionsCount() ?: 0) == 0 &&
                transactionsViewModel.loadingTransactions.value == false) ||
                dataManager.transactions.accountId != goalAccount.accountId) {

                // clear the previously stored transactions
                dataManager.transactions.setTransactions(null, false)
                // The full list and the date-range list are both cleared. This block runs when the
                // cached transactions belong to another account, or when the cache is empty or
                // null and loading is known to be false. Example: count null becomes 0, but a null
                // loading value makes the first clause false.
                dataManager.transactions.setTransactionsByDateRange(null)

                // tell the view model the account we are on, as this could have changed
                transactionsViewModel.start(goalAccount)
                // start receives the new account before fetchTransactions runs, so the fetch
                // follows the account switch.
                transactionsViewModel.setScheduledPayments(goalAccount.payments ?: emptyList())
                transactionsViewModel.fetchTransactions(true, transactionsFetchCallback)
            }
        }
    }

}
