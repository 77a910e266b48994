/*
 * Shows a payments screen with completed and scheduled payments in one list, optionally narrowed
 * to a single account passed in the arguments, under a header list that holds an optional message
 * banner and a view-mode toggle. A view model scoped to the activity loads the pages, and its
 * LiveData observers push filtered lists and loading states into PaymentActivityAdapter. The
 * toggle row switches the adapter's view mode, and the scroll listener reads that mode to decide
 * which list gets its next page when the user reaches the bottom. Search text from the menu
 * refilters both lists. When a detail screen returns RESULT_OK, both lists are fetched again.
 */
package com.eltavo.app.modules.transfer.fragments

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.adapters.PaymentActivityBannerToggleAdapter
import com.eltavo.app.adapters.PaymentActivityBannerToggleCallbacks
import com.eltavo.app.adapters.PaymentActivityBannerToggleRowType
import com.eltavo.app.databinding.FragmentPaymentActivityBinding
import com.eltavo.app.enums.MenuIds
import com.eltavo.app.enums.MessageTarget
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.models.Account
import com.eltavo.app.models.Message
import com.eltavo.app.models.Payment
import com.eltavo.app.models.PaymentHistory
import com.eltavo.app.modules.transfer.PaymentActivityAdapter
import com.eltavo.app.modules.transfer.PaymentActivityCallbacks
import com.eltavo.app.modules.transfer.PaymentActivityViewMode
import com.eltavo.app.modules.transfer.PaymentActivityViewModel
import com.eltavo.app.modules.transfer.TransferDetailActivity
import com.alvetec.rdcframework.views.VIPViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PaymentActivityFragment : BaseSecureFragment(), MenuProvider {

    /**
     * Assigned in onCreateView, so any access before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bannerToggleRecyclerView: RecyclerView
    lateinit var bannerToggleAdapter: PaymentActivityBannerToggleAdapter
    /**
     * Stays null when newInstance got no account, and then a null accountId is passed to both
     * filter calls.
     */
    private var account: Account? = null
    private var searchMenuItem: MenuItem? = null
    /**
     * Null means no search is active, and any non-null value, even an empty string, makes the list
     * updates pass true as their search flag.
     */
    private var paymentSearch: String? = null

    // Data
    private lateinit var viewModel: PaymentActivityViewModel
    private lateinit var paymentActivityAdapter: PaymentActivityAdapter
    /**
     * Kept on the fragment rather than the view, so a banner from an earlier view survives view
     * recreation and shows up in the initial update in onCreateView.
     */
    var banner: Message? = null
    /**
     * Holds the pending delayed banner presentation, and each messages emission cancels it so a
     * stale delayed banner cannot overwrite a newer result.
     */
    private var bannerJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 33 and up the typed getParcelable overload is used, and older versions fall back
        // to the untyped call with a safe cast.
        arguments?.let {
            account =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable<Account>("kToAccount", Account::class.java)
                } else {
                    it.getParcelable<Account>("kToAccount") as? Account
                } }
        // Scoped to the activity, so the loaded lists and paging state are shared with anything
        // else in the same activity and outlive this fragment's view.
        viewModel = ViewModelProvider(requireActivity())[PaymentActivityViewModel::class.java]
        // Observed with the fragment itself as owner, not the view, so profile changes trigger a
        // refetch of both lists even while no view exists.
        dataManager.financialProfile.observe(this) {
            viewModel.fetchPaymentsCompleted(true)
            viewModel.fetchPaymentsScheduled(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentPaymentActivityBinding.inflate(inflater, container, false)

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // These callbacks let the adapter read loading and end-of-list state for its footer and
        // request further pages itself.
        paymentActivityAdapter =
            PaymentActivityAdapter(
                requireContext(),
                dataManager,
                navigationManager,
                object : PaymentActivityCallbacks {
                    override fun isLoadingCompleted(): Boolean = (viewModel.loadingCompletedPayments.value ?: false)
                    override fun isCompletedEOF(): Boolean = viewModel.completedPaymentsEOF()
                    override fun isLoadingScheduled(): Boolean = (viewModel.loadingScheduledPayments.value ?: false)
                    override fun isScheduledEOF(): Boolean = viewModel.scheduledPaymentsEOF()
                    override fun fetchPaymentsCompleted() = viewModel.fetchPaymentsCompleted()
                    override fun fetchPaymentsScheduled() = viewModel.fetchPaymentsScheduled()

                    override fun openCompletedPaymentDetail(payment: PaymentHistory) {
                        val payee = viewModel.getPayeeForPaymentHistory(payment)
                        val intent =
                            TransferDetailActivity.intentWithBundle(
                                requireContext(), payee, null, payment, null
                            )
                        // Launched for a result so that a RESULT_OK return from the detail screen
                        // refreshes both lists.
                        resultLauncherPaymentDetail.launch(intent)
                    }

                    override fun openScheduledPaymentDetail(payment: Payment) {
                        val payee = viewModel.getPayeeForPayment(payment)
                        val intent =
                            TransferDetailActivity.intentWithBundle(
                                requireContext(), payee, payment, null, null
                            )
                        resultLauncherPaymentDetail.launch(intent)
                    }
                }
            )
        binding.recyclerView.adapter = paymentActivityAdapter
        binding.recyclerView.addOnScrollListener(scrollListener)

        bannerToggleRecyclerView = binding.bannerToggleRecyclerView
        bannerToggleRecyclerView.layoutManager = LinearLayoutManager(context)
        bannerToggleAdapter =
            PaymentActivityBannerToggleAdapter(
                mContext, dataManager, serviceCallManager,
                object : PaymentActivityBannerToggleCallbacks {
                    // The mode set here is the one the scroll listener checks, so the toggle
                    // decides which list is paged.
                    override fun updateShowingPaymentsType(type: PaymentActivityViewMode) {
                        paymentActivityAdapter.updateShowingPaymentsType(type)
                    }
                }
            )
        bannerToggleRecyclerView.adapter = bannerToggleAdapter

        // Observers
        viewModel.loadingCompletedPayments.observe(viewLifecycleOwner) {
            // Both loading flags change only the footer, not the list contents.
            paymentActivityAdapter.updateFooter()
        }
        viewModel.loadingScheduledPayments.observe(viewLifecycleOwner) {
            paymentActivityAdapter.updateFooter()
        }
        viewModel.completedPaymentsList.observe(viewLifecycleOwner) {
            updateAdapterCompletedPayments()
        }
        viewModel.scheduledPaymentsList.observe(viewLifecycleOwner) {
            updateAdapterScheduledPayments()
        }
        dataManager.messages.observe(viewLifecycleOwner) {
            // Read before banner is reassigned, so the delayed entrance happens only when going
            // from no banner to a banner, and replacing one banner with another is immediate.
            val shouldAnimate = banner == null
            // A banner requires both messages and a loaded user profile, and if either is missing
            // the banner becomes null, which drops the banner rows.
            val messageBanner = if (it != null && dataManager.userProfile.value != null) Message.getMessageForTarget(it, MessageTarget.PaymentActivityPageContentTop) else null
            bannerJob?.cancel()
            if (shouldAnimate && messageBanner != null) {
                // Slowly present banner
                bannerJob = lifecycleScope.launch(Dispatchers.Default) {
                    delay(300)
                    withContext(Dispatchers.Main) {
                        banner = messageBanner
                        bannerToggleAdapter.update(getBannerToggleRowsToShow(), banner)
                        // Scrolls to the top so the newly inserted banner row is visible rather
                        // than hidden above the current position.
                        bannerToggleRecyclerView.scrollToPosition(0)
                    }
                }
            } else {
                // Just set it
                banner = messageBanner
                bannerToggleAdapter.update(getBannerToggleRowsToShow(), banner)
            }
        }

        // Fills the header with the toggle rows right away, before messages emits anything.
        bannerToggleAdapter.update(getBannerToggleRowsToShow(), banner)

        // Runs on every view creation, so returning to the fragment requests both lists and the
        // payees again.
        fetchData()

        return binding.root
    }

    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (paymentActivityAdapter.paymentActivityViewModeType == PaymentActivityViewMode.COMPLETED) {
                // canScrollVertically(1) being false means the list is at its bottom, and
                // requiring the idle state fetches once per settled scroll rather than on every
                // scroll event.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once the view model reports end of data, no further page is requested.
                    if (!viewModel.completedPaymentsEOF()) {
                        viewModel.fetchPaymentsCompleted()
                    }
                }
            } else if (paymentActivityAdapter.paymentActivityViewModeType == PaymentActivityViewMode.SCHEDULED) {
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!viewModel.scheduledPaymentsEOF()) {
                        viewModel.fetchPaymentsScheduled()
                    }
                }
            }
        }
    }

    /** Results **/
    private val resultLauncherPaymentDetail = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        when (result.resultCode) {
            // Any other result code, including RESULT_CANCELED, leaves the lists as they are.
            Activity.RESULT_OK -> {
                viewModel.fetchPaymentsCompleted(false)
                viewModel.fetchPaymentsScheduled(false)
            }
        }
    }

    /** Menu **/
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With the RESUMED state the search item is added while the fragment is resumed and
        // removed when it drops below that state or its view is destroyed.
        activity?.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Skips adding the search item when the menu already contains one, so repeated menu
        // creation cannot add a duplicate.
        if (menu.findItem(MenuIds.Search.id) == null) {
            searchMenuItem = menu.add(
                Menu.NONE, MenuIds.Search.id, Menu.NONE, resources.getString(R.string.search_payments)
            )
            searchMenuItem?.setIcon(R.drawable.ic_baseline_search_24)
            // COLLAPSE_ACTION_VIEW lets the item expand into its SearchView and collapse back to
            // an icon.
            searchMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
            val searchView = SearchView(requireContext())
            searchMenuItem?.actionView = searchView
            searchMenuItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    return true
                }

                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    // Only resets the query, so the lists go back to unfiltered on their next
                    // update.
                    paymentSearch = null
                    return true
                }
            })
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    // Submit additionally hides the keyboard, and otherwise it repeats what
                    // onQueryTextChange does.
                    context?.let { VIPViewUtils.hideKeyboard(it) }
                    paymentSearch = query
                    updateAdapterCompletedPayments()
                    updateAdapterScheduledPayments()
                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    // Every keystroke refilters both lists in place from what is already loaded.
                    paymentSearch = newText
                    updateAdapterCompletedPayments()
                    updateAdapterScheduledPayments()
                    return true
                }
            })
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Returning false leaves the selection unconsumed, since the search item works through its
        // action view.
        return false
    }

    /** Data **/
    private fun updateAdapterCompletedPayments() {
        // Filters by the optional account id and the query, marks the list as searching when a
        // query exists, and then hands the query and account to continueSearchCompleted.
        val paymentsFiltered = viewModel.getCompletedPaymentsFiltered(account?.accountId, paymentSearch)
        paymentActivityAdapter.updateCompletedList(paymentsFiltered, paymentSearch != null)
        viewModel.continueSearchCompleted(paymentSearch, account)
    }

    private fun updateAdapterScheduledPayments() {
        // Does the same as the completed variant, but for scheduled payments.
        val paymentsFiltered = viewModel.getScheduledPaymentsFiltered(account?.accountId, paymentSearch)
        paymentActivityAdapter.updateScheduledList(paymentsFiltered, paymentSearch != null)
        viewModel.continueSearchScheduled(paymentSearch, account)
    }

    private fun fetchData() {
        viewModel.fetchPaymentsCompleted()
        viewModel.fetchPaymentsScheduled()
        viewModel.fetchPayees()
    }


    /** Other **/
    internal fun getBannerToggleRowsToShow(): ArrayList<PaymentActivityBannerToggleRowType> {
        // For example, with a banner set the result is MessageBanner, SpacerRow, ToggleRow,
        // DividerRow, and without one it is only ToggleRow, DividerRow.
        val banners = arrayListOf<PaymentActivityBannerToggleRowType>()
        if (banner != null) {
            banners.add(PaymentActivityBannerToggleRowType.MessageBanner)
            banners.add(PaymentActivityBannerToggleRowType.SpacerRow)
        }
        banners.add(PaymentActivityBannerToggleRowType.ToggleRow)
        banners.add(PaymentActivityBannerToggleRowType.DividerRow)
        return banners
    }

    companion object {
        /**
         * A null account leaves the bundle empty, so onCreate finds no "kToAccount" entry and
         * account stays null.
         */
        fun newInstance(account: Account?) = PaymentActivityFragment().apply {
            arguments = Bundle().apply {
                account?.let {
                    putParcelable("kToAccount", it)
                }
            }
        }
    }
}
