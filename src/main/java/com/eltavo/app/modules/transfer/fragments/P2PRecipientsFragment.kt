/*
 * Shows the host's saved P2P payees so the user can pick one to send money to, edit one, or delete
 * one by swiping or tapping. onCreate gets a view model shared with the host activity and
 * registers the transfer-result launcher. onCreateView waits for a non-null site profile from
 * dataManager, then builds the adapter, the swipe helper, the pull-to-refresh handler and the
 * payee-list observer, and starts the first fetch. Each list emission redraws the rows and
 * rebuilds the menu, so the Edit item follows the number of editable payees. Deletes are undoable:
 * a row leaves the adapter at once, and the view model is asked to delete it only when the
 * snackbar closes without Undo.
 */
package com.eltavo.app.modules.transfer.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.eltavo.app.R
import com.eltavo.app.adapters.P2PRecipientsAdapter
import com.eltavo.app.databinding.FragmentP2pSelectRecipientsBinding
import com.eltavo.app.enums.MenuIds
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.show
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.interfaces.OnItemClickIndexListener
import com.eltavo.app.interfaces.OnItemClickListener
import com.eltavo.app.models.Payee
import com.eltavo.app.models.SiteProfile
import com.eltavo.app.modules.base.BaseActivity
import com.eltavo.app.modules.transfer.P2PRecipientsActivity
import com.eltavo.app.modules.transfer.TransferActivity
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.SwipeToDeleteCallback
import com.eltavo.app.utils.SwipeToDeleteInterface
import com.eltavo.app.viewmodels.P2PViewModel

class P2PRecipientsFragment : BaseSecureFragment(), MenuProvider {

    companion object {

        val TAG: String = "P2PRecipientsFragment"

        /**
         * Takes no arguments; the fragment's data comes from the activity-scoped view model and
         * the site profile observed in onCreateView.
         */
        fun newInstance(): P2PRecipientsFragment {
            return P2PRecipientsFragment()
        }
    }

    /**
     * The edit callback picks the value from item.isOnUs(): true gives P2PRecipientMember, false
     * gives P2PRecipientNonMember, and it is passed with the payee to
     * P2PRecipientsActivity.showEditFragment.
     */
    enum class P2PRecipientType {
        P2PRecipientMember, P2PRecipientNonMember
    }

    private lateinit var binding: FragmentP2pSelectRecipientsBinding
    private lateinit var textViewNoPayees: TextView
    private lateinit var recyclerView: RecyclerView
    /**
     * Assigned only inside the site profile observer. The search listeners check isInitialized,
     * but deletePayee and the Edit menu branch use it directly, so they may only run after that
     * observer has built it.
     */
    lateinit var payeesAdapter: P2PRecipientsAdapter
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Registered in onCreate because AndroidX requires result launchers to be registered before
     * the fragment is started.
     */
    private lateinit var resultLauncherMoneyMovementRequestCode: ActivityResultLauncher<Intent>

    private var searchMenuItem: MenuItem? = null

    private lateinit var p2pViewModel: P2PViewModel
    private var siteProfile: SiteProfile? = null

    /**
     * Passed to the adapter when it is built and on every update; only toggleEditBtn, reached from
     * the Edit menu item, changes it.
     */
    private var activityInEditMode: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModel
        p2pViewModel = ViewModelProvider(requireActivity()).get(P2PViewModel::class.java)

        resultLauncherMoneyMovementRequestCode =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == 1) {
                    activity?.finish()
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // binding and layout root
        binding = FragmentP2pSelectRecipientsBinding.inflate(layoutInflater, container, false)

        textViewNoPayees = binding.noPayeesView
        recyclerView = binding.recyclerView
        swipeRefreshLayout = binding.swipeRefreshLayout

        (activity as? BaseActivity)?.apply {
            setToolbarTitle(R.string.select_recipient)
        }

        // The adapter needs the site profile, so all list wiring waits for a non-null value; a
        // null emission leaves the list unconfigured.
        dataManager.siteProfile.observe(viewLifecycleOwner) { siteProfile: SiteProfile? ->
            if (siteProfile != null) {
                this.siteProfile = siteProfile

                // set RecyclerView layout manager
                recyclerView.layoutManager = LinearLayoutManager(requireContext())

                // create payees adapter
                payeesAdapter = P2PRecipientsAdapter(activityInEditMode, requireContext(),
                    siteProfile,
                    object : OnItemClickIndexListener<Payee> {
                        override fun onItemClick(item: Payee, index: Int) {
                            didChoosePayee(item, index)
                        }
                    },
                    object : OnItemClickListener<Payee> {
                        override fun onItemClick(item: Payee) {
                            (activity as? P2PRecipientsActivity)?.showEditFragment(
                                if (item.isOnUs()) P2PRecipientType.P2PRecipientMember
                                else P2PRecipientType.P2PRecipientNonMember,
                                item
                            )
                        }
                    },
                    object : OnItemClickIndexListener<Payee> {
                        override fun onItemClick(item: Payee, index: Int) {
                            deletePayee(payeeIndex = index)
                        }
                    }
                )
                recyclerView.adapter = payeesAdapter

                // use ItemTouchHelper + SwipeToDeleteCallback to delete items via a swipe
                val itemTouchHelper = ItemTouchHelper(SwipeToDeleteCallback(payeesAdapter, requireContext(),
                    object : SwipeToDeleteInterface {
                        override fun allowSwipe(position: Int): Boolean {
                            // if we're in a deleting operation do not allow this item to be swiped
                            return !payeesAdapter.isDeleting
                        }
                        override fun itemDeleted(position: Int) {
                            deletePayee(payeeIndex = position)
                        }
                    }
                ))
                // attach to RecyclerView
                itemTouchHelper.attachToRecyclerView(recyclerView)

                activity?.let {
                    // Configure the refreshing colors
                    swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(it, R.color.colorBrand))
                    swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(it, R.color.colorBackground))
                }
                // A manual pull sets the spinner and refetches; the payeeList observer below
                // clears it on both success and error.
                swipeRefreshLayout.setOnRefreshListener {
                    // The spinner is set explicitly and is cleared when the payee list observer
                    // receives a result.
                    swipeRefreshLayout.isRefreshing = true
                    p2pViewModel.fetchPayees()
                }

                // observe payee list changes
                p2pViewModel.payeeList.observe(viewLifecycleOwner) { payees: List<Payee>? ->
                    activity?.invalidateOptionsMenu()
                    // A null list is treated as a failed fetch and shows the error dialog; an
                    // empty list shows the no-payees text instead.
                    if (payees != null) {
                        swipeRefreshLayout.isRefreshing = false
                        if (payees.isNotEmpty()) {
                            recyclerView.show()
                            textViewNoPayees.hide()
                            // Feeds the full list, which also drops any search filter applied
                            // through the SearchView.
                            payeesAdapter.update(payees, activityInEditMode)

                            // should we scroll recycler view to a newly added/edited view
                            p2pViewModel.lastModifiedPayee?.let { lastModifiedPayee: Payee ->
                                p2pViewModel.clearLastModifiedPayee()

                                // get the new position of the modified/added item and scroll to it
                                val position = payees.indexOfFirst { iterPayee: Payee ->
                                    iterPayee.payeeId == lastModifiedPayee.payeeId
                                }

                                if (position >= 0) {
                                    recyclerView.scrollToPosition(position)
                                }
                            }
                        }
                        if (payees.isEmpty()) {
                            recyclerView.hide()
                            textViewNoPayees.show()
                        }
                    } else {
                        swipeRefreshLayout.isRefreshing = false
                        // show error
                        AlertUtils.showInfoDialog(requireContext(), getString(R.string.error),
                            "Error fetching configured recipients. Please try again."
                        )
                    }
                }

                // refresh
                swipeRefreshLayout.isRefreshing = true
                // Initial load. The spinner stops when the first result arrives.
                p2pViewModel.fetchPayees()
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Adds menu items to the host
        activity?.addMenuProvider(this@P2PRecipientsFragment, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Checks for an existing search item so a rebuilt menu gets only one SearchView; the Add
        // and Edit items below are added on each call.
        if (menu.findItem(MenuIds.Search.id) == null) {
            // search
            searchMenuItem = menu.add(Menu.NONE, MenuIds.Search.id, 1, resources.getString(R.string.search_recipients))
            searchMenuItem?.apply {
                setIcon(R.drawable.ic_baseline_search_24)
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)

                // create the SearchView proxy view and add it to the menu
                val context = toolbar()!!.context
                val searchView = SearchView(context)
                actionView = searchView

                searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String): Boolean {
                        (activity as? BaseActivity)?.hideKeyboard()
                        // The menu can appear before the site profile arrives, so a query typed
                        // before the adapter exists is ignored.
                        if (!::payeesAdapter.isInitialized) {
                            return true
                        }

                        // Filters from the view model's full list, not the adapter's rows, so a
                        // shorter query widens the result again. Matching is a case-insensitive
                        // substring test on nameDisplayable: "an" matches both "Dana" and "ANNE".
                        val sourcePayees = p2pViewModel.payeeList.value ?: listOf()
                        val filteredPayees = sourcePayees.filter { payee: Payee -> 
                            payee.nameDisplayable().contains(query, ignoreCase = true)
                         }
                        payeesAdapter.update(filteredPayees, activityInEditMode)

                        return true
                    }

                    // auto triggers as you type
                    override fun onQueryTextChange(newText: String): Boolean {
                        // Runs on every keystroke with the same filter; clearing the text gives an
                        // empty query, which every name contains, so the full list comes back.
                        if (!::payeesAdapter.isInitialized) {
                            return true
                        }
                        val sourcePayees = p2pViewModel.payeeList.value ?: listOf()
                        val filteredPayees = sourcePayees.filter { payee: Payee ->
                            payee.nameDisplayable().contains(newText, ignoreCase = true)
                         }
                        payeesAdapter.update(filteredPayees, activityInEditMode)

                        return true
                    }
                })
            }
        }

        // add
        var addMenuItem = menu.add(Menu.NONE, MenuIds.Add.id, 2, resources.getString(R.string.add))
        addMenuItem = addMenuItem?.setIcon(R.drawable.ic_baseline_add_24px)
        addMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        // edit
        val editablePayees = p2pViewModel.payeeList.value?.count { payee: Payee -> payee.isEditable() } ?: 0
        if (editablePayees > 0) {
            var editMenuItem = menu.add(Menu.NONE, MenuIds.Edit.id, 3, resources.getString(R.string.edit))
            editMenuItem = editMenuItem?.setIcon(R.drawable.ic_edit_24px)
            editMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            MenuIds.Search.id -> {
                // handled in the search view above
            }
            MenuIds.Add.id -> {
                // Opens the add-recipient sheet only when both the activity and siteProfile are
                // present, but reports the item as handled either way.
                activity?.let { activity: FragmentActivity ->
                    siteProfile?.let { siteProfile: SiteProfile ->
                        val bottomModal = AddRecipientOptionsBottomSheet.newInstance(Bundle(), siteProfile)
                        bottomModal.show(activity.supportFragmentManager, "AddRecipient")
                    }
                }
                return true
            }
            MenuIds.Edit.id -> {
                // After the flag flips, the unfiltered list is given again so every row redraws in
                // the new mode; this also clears any active search filter.
                toggleEditBtn()

                // activity in EditMode?
                p2pViewModel.payeeList.value?.let { payees: List<Payee> ->
                    payeesAdapter.update(payees, activityInEditMode)
                }
                return true
            }

            else -> {
                // do nothing
            }
        }

        // Returning false for Search and unknown ids lets the activity or other menu providers
        // handle them.
        return false
    }

    private fun toggleEditBtn() {
        activityInEditMode = !activityInEditMode
    }

    /**
     * An index outside the adapter's items gives null from getOrNull, and nothing happens.
     * Otherwise the row is removed from the adapter at once, and the view model deletes the payee
     * only when the snackbar is dismissed by anything other than its Undo action.
     */
    internal fun deletePayee(payeeIndex: Int) {
        payeesAdapter.adapterItems.getOrNull(payeeIndex)?.let { payee ->
            payeesAdapter.removeAt(payeeIndex)
            val snackbar = Snackbar.make(binding.root, getString(R.string.payee_deleted),
                Snackbar.LENGTH_LONG
            )
            snackbar.setAction(getString(R.string.undo)) {
                payeesAdapter.undo(payee)
            }
            snackbar.addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, @DismissEvent event: Int) {
                    // DISMISS_EVENT_ACTION means the Undo action closed the snackbar; a timeout, a
                    // swipe, a replacing snackbar or a manual dismiss all count as confirming the
                    // delete.
                    if (event == DISMISS_EVENT_ACTION) {
                        // undo was clicked
                        payeesAdapter.undo(payee)
                    } else {
                        // do the delete, note no callback if successful
                        p2pViewModel.deletePayee(payee, null)
                    }
                }

                override fun onShown(transientBottomBar: Snackbar?) {
                    // do nothing
                }
            })
            snackbar.show()
        }
    }

    internal fun didChoosePayee(payee: Payee, index: Int) {
        // The chosen payee travels to TransferActivity as the "Payee" extra, and the activity's
        // result code comes back to the launcher registered in onCreate.
        val intent = Intent(requireContext(), TransferActivity::class.java)
        intent.putExtra("Payee", payee)
        resultLauncherMoneyMovementRequestCode.launch(intent)
    }
}
