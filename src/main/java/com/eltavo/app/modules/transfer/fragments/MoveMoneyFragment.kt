/*
 * Shows a scrolling menu of ways to move money: an optional banner with a spacer, three fixed
 * rows, one row per custom payment feature, and a footer. Two LiveData observers store the latest
 * banner and feature list in fields. Each then rebuilds the row list with getRowsToShow and passes
 * the rows, features and banner to the inner adapter's update, which diffs them against the rows
 * already shown. The adapter keeps its own copies of features and banner for binding, so every
 * update call passes the values the rows were just built from. A toolbar item opens the payment
 * activity screen, and a tap on a row navigates by a string key.
 */
package com.eltavo.app.modules.transfer.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.adapters.ViewHolderFooter
import com.eltavo.app.adapters.ViewHolderSmallSpacer
import com.eltavo.app.adapters.ViewHolderWithDescription
import com.eltavo.app.analytics.AnalyticsEvent
import com.eltavo.app.databinding.FragmentTransferMenuBinding
import com.eltavo.app.databinding.RowMenuItemDescriptionBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.databinding.RowSpacerSmallBinding
import com.eltavo.app.enums.MenuIds
import com.eltavo.app.enums.MessageTarget
import com.eltavo.app.extensions.appName
import com.eltavo.app.extensions.smoothSnapToPosition
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.models.Feature
import com.eltavo.app.models.Message
import com.eltavo.app.modules.transfer.PaymentActivityActivity
import com.eltavo.app.utils.BannerUtils
import com.eltavo.app.utils.BaseBannerViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MoveMoneyFragment : BaseSecureFragment(), MenuProvider {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: MoveMoneyAdapter
    /**
     * Null until the features observer first emits; it is passed as-is to customFeatureManager and
     * the adapter.
     */
    private var featuresList: List<Feature>? = null
    /**
     * Also acts as a flag: while it is null, the next non-null banner is revealed after a delay
     * instead of at once.
     */
    private var banner: Message? = null
    /**
     * Pending delayed banner reveal, if any; each messages emission cancels it so an older value
     * cannot overwrite a newer one.
     */
    private var bannerJob: Job? = null

    companion object {
        fun newInstance() = MoveMoneyFragment().apply { arguments = Bundle() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance rather than per view, so after the view is recreated
        // the adapter still holds its previous rows and update diffs against them.
        adapter = MoveMoneyAdapter(mContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentTransferMenuBinding.inflate(inflater, container, false)
        recyclerView = binding.fragmentTransferMenuRecyclerView
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(activity)

        // Bound to the view lifecycle, so the observer is removed when the view is destroyed and
        // registered again in the next onCreateView.
        dataManager.messages.observe(viewLifecycleOwner) { messages ->
            val needsAnimation = banner == null

            // A banner is picked only once a user profile is loaded; for example, messages present
            // but profile null gives newValue null, and the else branch removes the banner rows.
            val newValue = messages?.takeIf { dataManager.userProfile.value != null }?.let {
                Message.getMessageForTarget(it, MessageTarget.MoveMoneyPageContentTop)
            }

            // Cleared on every emission, including ones that go down the immediate path, so a
            // reveal that is still waiting cannot land after a later value.
            bannerJob?.cancel()
            bannerJob = null
            if (needsAnimation && newValue != null) {
                // First banner: show it after a short delay, then scroll back to the top
                bannerJob = lifecycleScope.launch(Dispatchers.Default) {
                    delay(300)
                    withContext(Dispatchers.Main) {
                        banner = newValue
                        adapter.update(getRowsToShow(), featuresList, banner)
                        // The banner is inserted at position 0, and the RecyclerView would
                        // otherwise keep its current top item, leaving the new banner above the
                        // visible area.
                        recyclerView.scrollToPosition(0)
                    }
                }
            } else {
                // A banner is already shown or the new value is null, so the change is applied at
                // once with no delay or scroll.
                banner = newValue
                adapter.update(getRowsToShow(), featuresList, banner)
            }
        }

        dataManager.features.observe(viewLifecycleOwner) {
            featuresList = it
            // Rebuilding here matters because getRowsToShow derives the custom feature rows from
            // featuresList.
            adapter.update(getRowsToShow(), featuresList, banner)
        }

        checkSession()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The provider is active only while the view is at least RESUMED and is removed when the
        // view lifecycle ends.
        activity?.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so detaching it unregisters the old RecyclerView from the
        // adapter before the view goes away.
        recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        analyticsManager.logEvent(AnalyticsEvent.MoveMoneyScreen)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // The id from MenuIds is the one onMenuItemSelected matches; the item is always shown as
        // an action in the toolbar.
        menu.add(Menu.NONE, MenuIds.SeeActivity.id, 1, resources.getString(R.string.see_activity))
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Returns false for items it did not add, so other menu providers or the activity can
        // handle them.
        return when (menuItem.itemId) {
            MenuIds.SeeActivity.id -> {
                showActivity()
                true
            }
            else -> false
        }
    }

    override fun scrollToTop() {
        // Does nothing while the fragment is not attached to an activity.
        activity?.let {
            super.scrollToTop()
            recyclerView.smoothSnapToPosition(0)
        }
    }

    private fun showActivity() {
        startActivity(Intent(context, PaymentActivityActivity::class.java))
    }

    /**
     * Row order is fixed: banner and spacer only when banner is set, then deposit, transfer,
     * pay-a-person, custom features, footer. For example, with a banner and two custom features
     * the list has 8 rows.
     */
    private fun getRowsToShow(): ArrayList<MoveMoneyRow> {
        val rowsToShow = ArrayList<MoveMoneyRow>()
        banner?.let {
            rowsToShow.add(MoveMoneyRow(MoveMoneyRowType.MessageBanner))
            rowsToShow.add(MoveMoneyRow(MoveMoneyRowType.SpacerRow))
        }

        // The tags on the fixed rows equal the navigation keys their click listeners use.
        rowsToShow.add(MoveMoneyRow(MoveMoneyRowType.CheckDepositRow, "kDepositCheck"))
        rowsToShow.add(MoveMoneyRow(MoveMoneyRowType.TransferMoneyRow, "kTransferMoney"))
        rowsToShow.add(MoveMoneyRow(MoveMoneyRowType.PayPersonRow, "kPayAPerson"))

        // Option features come first, then the remaining payments features, and both lists are
        // appended without any filtering here.
        val rfs = customFeatureManager.paymentsOptionFeatures(featuresList)
        val paymentsFeatures = ArrayList<Feature>().apply {
            addAll(rfs)
            addAll(customFeatureManager.paymentsFeatures(featuresList))
        }
        paymentsFeatures.forEach {
            // The feature id becomes the row tag, which the adapter uses for diffing and to find
            // the feature when binding.
            rowsToShow.add(MoveMoneyRow(MoveMoneyRowType.CustomFeatureRow, it.id))
        }

        rowsToShow.add(MoveMoneyRow(MoveMoneyRowType.FooterRow))

        return rowsToShow
    }

    inner class MoveMoneyAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        private var features: List<Feature>? = null
        private var adapterRows: ArrayList<MoveMoneyRow> = ArrayList()
        private var bannerMessage: Message? = null

        /**
         * The diff is computed while the fields still hold the old values, because
         * areContentsTheSame compares the old bannerMessage field with newBannerMessage. The
         * fields are replaced before dispatching, so any rebinds that follow read the new data.
         */
        fun update(newAdapterRows: ArrayList<MoveMoneyRow>, newFeatures: List<Feature>?, newBannerMessage: Message?) {
            val diffResult = DiffUtil.calculateDiff(object: DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    return adapterRows.size
                }

                override fun getNewListSize(): Int {
                    return newAdapterRows.size
                }

                // Identity is the row type alone, so any two custom feature rows count as the same
                // item and the tag check decides whether to rebind. For example, old [billpay] and
                // new [wiretransfers] produce a change, not a remove and an insert.
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val oldValue = adapterRows[oldItemPosition]
                    val newValue = newAdapterRows[newItemPosition]
                    return oldValue.rowType == newValue.rowType
                }

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val oldValue = adapterRows[oldItemPosition]
                    val newValue = newAdapterRows[newItemPosition]

                    if (oldValue.rowType == newValue.rowType) {
                        when(newValue.rowType) {
                            MoveMoneyRowType.CustomFeatureRow -> {
                                return oldValue.tag == newValue.tag
                            }
                            MoveMoneyRowType.MessageBanner -> {
                                // The two banners are compared with Message equality, not by
                                // reference.
                                return bannerMessage == newBannerMessage
                            }
                            else -> return true
                        }
                    }

                    return false
                }
            })

            adapterRows = newAdapterRows
            features = newFeatures
            bannerMessage = newBannerMessage

            diffResult.dispatchUpdatesTo(this)
        }

        /**
         * Returns the index of the first row with that type, or -1 when none matches.
         */
        fun rowOfType(rowType: MoveMoneyRowType): Int {
            adapterRows.forEachIndexed { index, row ->
                if (row.rowType == rowType) {
                    return index
                }
            }

            return -1
        }

        override fun getItemCount(): Int {
            return adapterRows.size
        }

        override fun getItemViewType(position: Int): Int {
            // The row type id doubles as the view type, which onCreateViewHolder switches on.
            return adapterRows[position].rowType.id
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                // The banner holder is built from the bannerMessage held when it is created;
                // onBindViewHolder applies the current message again.
                MoveMoneyRowType.MessageBanner.id -> BannerUtils.createBanner(bannerMessage, layoutInflater, parent)
                MoveMoneyRowType.CheckDepositRow.id -> {
                    val binding = RowMenuItemDescriptionBinding.inflate(layoutInflater, parent, false)
                    ViewHolderWithDescription(binding)
                }
                MoveMoneyRowType.TransferMoneyRow.id -> {
                    val binding = RowMenuItemDescriptionBinding.inflate(layoutInflater, parent, false)
                    ViewHolderWithDescription(binding)
                }
                MoveMoneyRowType.PayPersonRow.id -> {
                    val binding = RowMenuItemDescriptionBinding.inflate(layoutInflater, parent, false)
                    ViewHolderWithDescription(binding)
                }
                MoveMoneyRowType.CustomFeatureRow.id -> {
                    val binding = RowMenuItemDescriptionBinding.inflate(layoutInflater, parent, false)
                    ViewHolderWithDescription(binding)
                }
                MoveMoneyRowType.SpacerRow.id -> {
                    val binding = RowSpacerSmallBinding.inflate(layoutInflater, parent, false)
                    ViewHolderSmallSpacer(binding)
                }
                else -> {
                    // The footer layout, used for FooterRow and for any id not listed above.
                    val binding = RowMenuItemFooterBinding.inflate(layoutInflater, parent, false)
                    ViewHolderFooter(binding)
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val rowType = adapterRows[position].rowType
            when (rowType) {
                MoveMoneyRowType.MessageBanner -> {
                    // If the holder is not of the expected class, binding is skipped without
                    // error.
                    val baseBannerViewHolder = holder as? BaseBannerViewHolder ?: return
                    BannerUtils.bindBanner(baseBannerViewHolder, bannerMessage, context, dataManager, serviceCallManager)
                }
                MoveMoneyRowType.CheckDepositRow -> {
                    val checkDeposit = holder as? ViewHolderWithDescription ?: return
                    bindCheckDepositRow(checkDeposit)
                }
                MoveMoneyRowType.TransferMoneyRow -> {
                    val transferMoneyRow = holder as? ViewHolderWithDescription ?: return
                    bindTransferMoneyRow(transferMoneyRow)
                }
                MoveMoneyRowType.PayPersonRow -> {
                    val payPersonDescription = holder as? ViewHolderWithDescription ?: return
                    bindPayPersonRow(payPersonDescription)
                }
                MoveMoneyRowType.CustomFeatureRow -> {
                    val customFeatureRow = holder as? ViewHolderWithDescription ?: return
                    // The row tag is the feature id set in getRowsToShow.
                    bindCustomFeatureRow(customFeatureRow, adapterRows[position].tag)
                }
                else -> {}
            }
        }

        private fun bindCheckDepositRow(holder: ViewHolderWithDescription) {
            holder.title.text = getString(R.string.title_check_deposit)
            holder.subtitle.text = getString(R.string.check_deposit_subtitle)
            holder.itemView.setOnClickListener {
                analyticsManager.logEvent(AnalyticsEvent.MoveMoneyCheckDeposit)
                // Logs the event first, then navigates with the same key that tags this row.
                navigationManager.navigateTo(context, "kDepositCheck")
            }
        }

        private fun bindTransferMoneyRow(holder: ViewHolderWithDescription) {
            holder.title.text = getString(R.string.title_transfer_money)
            holder.subtitle.text = getString(R.string.transfer_money_desc)
            holder.itemView.setOnClickListener {
                analyticsManager.logEvent(AnalyticsEvent.MoveMoneyTransferMoney)
                navigationManager.navigateTo(context, "kTransferMoney")
            }
        }

        private fun bindPayPersonRow(holder: ViewHolderWithDescription) {
            holder.title.text = getString(R.string.pay_a_person)
            // The subtitle is resolved from mContext and passed through the appName extension with
            // the adapter's context before it is shown.
            holder.subtitle.text = mContext.getString(R.string.pay_person_desc).appName(context)
            holder.itemView.setOnClickListener {
                analyticsManager.logEvent(AnalyticsEvent.MoveMoneyPayAPerson)
                navigationManager.navigateTo(context, "kPayAPerson")
            }
        }

        private fun bindCustomFeatureRow(holder: ViewHolderWithDescription, tag: String?) {
            // Searches the adapter's own features list by id; when the list is null or no id
            // matches, nothing is bound.
            features?.firstOrNull { it.id == tag }?.let { customFeature ->
                holder.title.text = customFeature.title
                holder.subtitle.text = customFeature.subTitle

                holder.itemView.setOnClickListener {
                    // Only these two ids log an analytics event; every custom row navigates using
                    // its feature id as the key.
                    when(customFeature.id) {
                        "billpay" -> { analyticsManager.logEvent(AnalyticsEvent.MoveMoneyBillPay) }
                        "wiretransfers" -> { analyticsManager.logEvent(AnalyticsEvent.MoveMoneyWireTransfers) }
                    }
                    navigationManager.navigateTo(context, customFeature.id)
                }
            }
        }
    }
}
