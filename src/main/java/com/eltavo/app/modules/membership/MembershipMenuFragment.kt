/*
 * Builds the membership menu as a list of typed rows and shows it in a RecyclerView through the
 * inner adapter. Two LiveData observers, one for messages and one for features, store their latest
 * values in fragment fields and rebuild the whole row list with getRowsToShow. They then hand the
 * rows, features and banner to adapter.update, which diffs them against the rows it already holds.
 * A banner is chosen only when a user profile is present, and its first appearance is delayed by
 * 300 ms before the list scrolls to the top. The adapter binds each row by its type, and row
 * clicks go through navigationManager.
 */
package com.eltavo.app.modules.membership

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.adapters.ViewHolderFooter
import com.eltavo.app.adapters.ViewHolderIconLink
import com.eltavo.app.adapters.ViewHolderSectionHeader
import com.eltavo.app.adapters.ViewHolderWithDescription
import com.eltavo.app.analytics.AnalyticsEvent
import com.eltavo.app.databinding.FragmentMembershipMenuBinding
import com.eltavo.app.databinding.RowHeaderBinding
import com.eltavo.app.databinding.RowIconLinkBinding
import com.eltavo.app.databinding.RowMenuItemDescriptionBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.enums.MessageTarget
import com.eltavo.app.extensions.appName
import com.eltavo.app.extensions.smoothSnapToPosition
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.models.Feature
import com.eltavo.app.models.Message
import com.eltavo.app.utils.BannerUtils
import com.eltavo.app.utils.BaseBannerViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MembershipMenuFragment : BaseSecureFragment() {

    /**
     * Set in onCreateView and read by the banner coroutine and scrollToTop.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: MembershipMenuAdapter
    var banner: Message? = null
    /**
     * The pending delayed-banner coroutine, kept so each new messages emission can cancel it
     * before an older delayed update overwrites a newer banner.
     */
    private var bannerJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is made once per fragment instance, not once per view, so a recreated view
        // gets the same adapter with its existing rows.
        adapter = MembershipMenuAdapter(mContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val binding = FragmentMembershipMenuBinding.inflate(inflater, container, false)

        recyclerView = binding.fragmentMembershipMenuRecyclerView
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(activity)

        // Runs on each messages emission and recomputes the banner from scratch.
        dataManager.messages.observe(viewLifecycleOwner) {
            bannerJob?.cancel()
            bannerJob = null
            // The delay applies only when no banner is shown yet. For example, null then A is
            // delayed, but A then B, or A then null, updates at once.
            val shouldAnimBanner = banner == null
            // With null messages or no user profile the target is null, which removes the
            // MessageBanner row on the next rebuild.
            val targetBanner =
                if (it == null || dataManager.userProfile.value == null) null else Message.getMessageForTarget(
                    it,
                    MessageTarget.MembershipPageContentTop
                )
            if (shouldAnimBanner && targetBanner != null) {
                // Delay showing the banner message.
                bannerJob = lifecycleScope.launch(Dispatchers.Default) {
                    // The delay runs off the main thread, then switches to Main because the
                    // adapter and RecyclerView may only be touched there.
                    delay(300)
                    withContext(Dispatchers.Main) {
                        banner = targetBanner
                        adapter.update(getRowsToShow(), featuresList, banner)
                        // Scrolls to row 0 so the banner that was just inserted above the referral
                        // row is visible.
                        recyclerView.scrollToPosition(0)
                    }
                }
            } else {
                banner = targetBanner
                adapter.update(getRowsToShow(), featuresList, banner)
            }
        }

        // Each features emission replaces the stored list and rebuilds every row, keeping the
        // current banner.
        dataManager.features.observe(viewLifecycleOwner) {
            featuresList = it
            adapter.update(getRowsToShow(), featuresList, banner)
        }

        checkSession()

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        analyticsManager.logEvent(AnalyticsEvent.MembershipScreen)
    }

    override fun scrollToTop() {
        // Guards against calls while the fragment is detached.
        if (activity != null) {
            super.scrollToTop()
            recyclerView.smoothSnapToPosition(0)
        }
    }

    /**
     * Shared by both observers and getRowsToShow, and null until the first features emission.
     */
    private var featuresList : List<Feature>? = null

    /**
     * Rows come out in a fixed order: optional banner, referral, the Resources section, the
     * Membership Services section, then the Self Service header, ATM locator and self-service
     * features, and last the footer.
     */
    private fun getRowsToShow() : ArrayList<MembershipMenuRow> {

        val rowsToShow = ArrayList<MembershipMenuRow>()

        // Show Banner
        banner?.let {
            // The banner row carries an empty id, and its content comes from the adapter's
            // bannerMessage.
            rowsToShow.add(MembershipMenuRow(MembershipMenuRowType.MessageBanner, ""))
        }

        // Refer a friend on top
        rowsToShow.add(MembershipMenuRow(MembershipMenuRowType.ReferralRow, "ReferAFriend"))

        // Custom Resources
        var customFeatures =  customFeatureManager.membershipManagerFeatures(featuresList)
        if (customFeatures.isNotEmpty()) {
            // For header rows the id field holds the visible title text, which bindSectionHeader
            // shows directly.
            rowsToShow.add(MembershipMenuRow(MembershipMenuRowType.HeaderRow, getString(R.string.resources)))

            for (feature in customFeatures) {
                // A feature gets a row only if its environment status and platform check both
                // pass, and the row id is the feature id used later for lookup.
                if (customFeatureManager.environmentFeatureStatus(feature.status) && feature.isFeatureAllowedOnPlatform()) {
                    rowsToShow.add(MembershipMenuRow(MembershipMenuRowType.CustomFeatureRow, feature.id))
                }
            }
        }

        // Membership Services
        customFeatures =  customFeatureManager.membershipServicesFeatures(featuresList)
        if (customFeatures.isNotEmpty()) {
            rowsToShow.add(MembershipMenuRow(MembershipMenuRowType.HeaderRow, getString(R.string.membership_services)))

            for (feature in customFeatures) {
                if (customFeatureManager.environmentFeatureStatus(feature.status) && feature.isFeatureAllowedOnPlatform()) {
                    rowsToShow.add(MembershipMenuRow(MembershipMenuRowType.CustomFeatureRow, feature.id))
                }
            }
        }

        // Self Service Features (must have ATM Locator)
        rowsToShow.add(MembershipMenuRow(MembershipMenuRowType.HeaderRow, getString(R.string.self_service)))
        // The ATM locator row is added even when featuresList is null.
        rowsToShow.add(MembershipMenuRow(MembershipMenuRowType.NativeFeatureRow, "ATMLocator"))

        customFeatures =  customFeatureManager.membershipSelfServiceFeatures(featuresList)
        if (customFeatures.isNotEmpty()) {
            for (feature in customFeatures) {
                if (customFeatureManager.environmentFeatureStatus(feature.status) && feature.isFeatureAllowedOnPlatform()) {
                    rowsToShow.add(MembershipMenuRow(MembershipMenuRowType.CustomFeatureRow, feature.id))
                }
            }
        }

        // Footer
        rowsToShow.add(MembershipMenuRow(MembershipMenuRowType.FooterRow, ""))

        // Add Rows
        adapter.update(rowsToShow, featuresList, banner)

        return rowsToShow
    }

    /**
     * Declared inner so binding code can use the fragment's getString, activity, navigationManager
     * and analyticsManager.
     */
    inner class MembershipMenuAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var layoutInflater: LayoutInflater = LayoutInflater.from(context)
        /**
         * Replaced as a whole by update and never changed in place.
         */
        var adapterRows: ArrayList<MembershipMenuRow> = ArrayList()

        private var featuresList: List<Feature>? = emptyList()
        var bannerMessage: Message? = null

        /**
         * The old rows and banner are captured before the fields are reassigned, because the diff
         * callback compares old against new. The diff is computed on the calling thread, and every
         * caller here runs on Main.
         */
        fun update(newAdapterRows: ArrayList<MembershipMenuRow>, newFeaturesList: List<Feature>?, newBannerMessage: Message?) {
            val oldAdapterRows = adapterRows
            val oldBannerMessage = bannerMessage
            val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val oldRow = oldAdapterRows[oldItemPosition]
                    val newRow = newAdapterRows[newItemPosition]
                    // Rows count as the same item when their types match. For example, two
                    // CustomFeatureRow rows with different ids are treated as one item that
                    // changed, not as a move.
                    return oldRow.rowType == newRow.rowType
                }

                override fun getOldListSize() = oldAdapterRows.size

                override fun getNewListSize() = newAdapterRows.size

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val oldRow = oldAdapterRows[oldItemPosition]
                    val newRow = newAdapterRows[newItemPosition]
                    if (oldRow.rowType == newRow.rowType) {
                        // Banner rows all have an empty id, so their contents are compared by
                        // message instead, and a changed message rebinds the banner row.
                        if (newRow.rowType == MembershipMenuRowType.MessageBanner) {
                            return oldBannerMessage == newBannerMessage
                        } else {
                            return oldRow.id == newRow.id
                        }
                    }
                    return false
                }
            })
            // The fields are assigned before dispatching, so any binds that the dispatch triggers
            // read the new rows, features and banner.
            adapterRows = newAdapterRows
            featuresList = newFeaturesList
            bannerMessage = newBannerMessage
            diffResult.dispatchUpdatesTo(this)
        }

        override fun getItemCount() = adapterRows.size

        override fun getItemViewType(position: Int): Int {
            // The row type's id is the view type, so onCreateViewHolder switches on the same ids.
            return adapterRows[position].rowType.id
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                MembershipMenuRowType.MessageBanner.id -> {
                    // The banner holder is built from the bannerMessage current at creation time,
                    // and onBindViewHolder then binds the message again.
                    BannerUtils.createBanner(bannerMessage, layoutInflater, parent)
                }
                MembershipMenuRowType.HeaderRow.id -> {
                    val binding = RowHeaderBinding.inflate(layoutInflater, parent, false)
                    ViewHolderSectionHeader(binding)
                }
                MembershipMenuRowType.CustomFeatureRow.id, MembershipMenuRowType.NativeFeatureRow.id-> {
                    val binding = RowMenuItemDescriptionBinding.inflate(layoutInflater, parent, false)
                    ViewHolderWithDescription(binding)
                }
                MembershipMenuRowType.ReferralRow.id -> {
                    val binding = RowIconLinkBinding.inflate(layoutInflater, parent, false)
                    ViewHolderIconLink(binding)
                }
                else -> {
                    // FooterRow, or any view type not matched above, gets the footer layout.
                    val binding = RowMenuItemFooterBinding.inflate(layoutInflater, parent, false)
                    ViewHolderFooter(binding)
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (adapterRows[position].rowType) {
                // A holder of the wrong class is skipped silently by the as? casts in every
                // branch.
                MembershipMenuRowType.MessageBanner -> {
                    (holder as? BaseBannerViewHolder)?.let { bannerViewHolder ->
                        BannerUtils.bindBanner(bannerViewHolder, bannerMessage, context, dataManager, serviceCallManager)
                    }
                }
                // The footer needs no binding.
                MembershipMenuRowType.FooterRow -> {
                }
                MembershipMenuRowType.HeaderRow -> {
                    (holder as? ViewHolderSectionHeader)?.let {
                        bindSectionHeader(it, adapterRows[position].id)
                    }
                }

                MembershipMenuRowType.ReferralRow -> {
                    (holder as? ViewHolderIconLink)?.let {
                        // The referral row's id ("ReferAFriend") doubles as the navigation
                        // destination.
                        bindMemberReferralRow(it, adapterRows[position].id)
                    }
                }

                MembershipMenuRowType.CustomFeatureRow, MembershipMenuRowType.NativeFeatureRow -> {
                    (holder as? ViewHolderWithDescription)?.let {
                        bindFeatureRow(it, adapterRows[position].rowType, adapterRows[position].id)
                    }
                }
            }
        }

        private fun bindSectionHeader(holder: ViewHolderSectionHeader, id: String) {
            holder.title.text =  id
        }

        private fun bindMemberReferralRow(holder: ViewHolderIconLink, id: String) {
            holder.icon.setImageResource(R.drawable.gift)
            holder.label.text = getString(R.string.refer_a_friend)

            holder.itemView.setOnClickListener{
                navigationManager.navigateTo(context, id)
            }
        }

        private fun bindFeatureRow(holder: ViewHolderWithDescription, rowType: MembershipMenuRowType, id: String) {

            if (rowType == MembershipMenuRowType.CustomFeatureRow) {
                // The feature is looked up by id in the list last passed to update. If it is not
                // found, title and subtitle are set to null and the click does nothing.
                val feature = featuresList?.find { it.id == id }
                holder.title.text = feature?.title
                holder.subtitle.text = feature?.subTitle

                holder.itemView.setOnClickListener {
                    // The activity is checked when the click happens, so a click after detach does
                    // nothing.
                    activity?.let { activity ->
                        feature?.let {
                            // Only these two feature ids log an extra analytics event, and every
                            // found feature still navigates by its id.
                            when (it.id) {
                                "clickswitch" -> {
                                    analyticsManager.logEvent(AnalyticsEvent.MembershipClickSwitch)
                                }
                                "opennewaccount" -> {
                                    analyticsManager.logEvent(AnalyticsEvent.MembershipOpenAccount)
                                }
                            }
                            navigationManager.navigateTo(activity, it.id)
                        }
                    }
                }
            }
            else if (rowType == MembershipMenuRowType.NativeFeatureRow) {
                // Text is set only for the ATMLocator id, but every native row navigates by its
                // id.
                if (id == "ATMLocator") {
                    holder.title.text = getString(R.string.atm_branch_locator)
                    holder.subtitle.text = getString(R.string.atm_branch_subtitle).appName(mContext)
                }
                holder.itemView.setOnClickListener{
                    navigationManager.navigateTo(context, id)
                }
            }
        }
    }

    companion object {
        fun newInstance(): MembershipMenuFragment {
            val fragment = MembershipMenuFragment()
            val bundle = Bundle()
            // Arguments are given an empty bundle, since this fragment reads nothing from them.
            fragment.arguments = bundle
            return fragment
        }
    }
}
