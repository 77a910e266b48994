/*
 * Shows the member's profile screen as a RecyclerView of section headers and cards. Each card
 * holds its own nested RecyclerView of tappable rows. Two LiveData observers on dataManager drive
 * the screen: features set the Messages and Contact Us entries and the unread badge count, and
 * messages decide whether a banner row sits on top. Computed getters on the activity build the row
 * lists. ProfileAdapter diffs them into the outer list, and each ViewHolderProfileCard forwards
 * its card's rows plus the shared badgeCount to a ProfileCardAdapter. Logout asks for
 * confirmation, calls the service, and navigates away whether the call succeeds or fails.
 */
package com.eltavo.app.modules.profile

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.adapters.BaseRecyclerViewHolder
import com.eltavo.app.adapters.ViewHolderCardHeaderLabel
import com.eltavo.app.adapters.ViewHolderFooter
import com.eltavo.app.adapters.ViewHolderHeadlineSubtitleCentered
import com.eltavo.app.adapters.ViewHolderLabelLeftRightIcon
import com.eltavo.app.analytics.AnalyticsEvent
import com.eltavo.app.databinding.ActivityProfileBinding
import com.eltavo.app.databinding.RowCardHeaderLabelBinding
import com.eltavo.app.databinding.RowCardRecyclerBinding
import com.eltavo.app.databinding.RowHeadlineSubtitleCenteredBinding
import com.eltavo.app.databinding.RowLabelLeftRightIconItemBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.enums.MessageTarget
import com.eltavo.app.extensions.show
import com.eltavo.app.interfaces.IAlertDialogCallback
import com.eltavo.app.models.BooleanResponse
import com.eltavo.app.models.Feature
import com.eltavo.app.models.Message
import com.eltavo.app.models.UserProfile
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.BannerUtils
import com.eltavo.app.utils.BaseBannerViewHolder
import com.eltavo.app.utils.DrawableUtils
import com.eltavo.app.views.BadgeDrawable
import io.gleap.Gleap
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call

/**
 * Holds the screen state that both inner adapters read directly: features, messagesFeature,
 * badgeCount, contactUsFeature and banner. Changing any of these without calling an update leaves
 * the visible rows stale until their next rebind.
 */
class ProfileActivity : BaseSecureActivity() {

    // Binding
    lateinit var adapter: ProfileAdapter
    lateinit var recyclerView: RecyclerView
    /**
     * The current top banner message. When non-null, rowsToShow puts a MessageBanner row at
     * position 0, and bindProfileHeader drops the header's top padding.
     */
    var banner: Message? = null
    /**
     * The pending delayed banner reveal. It is cancelled on every messages update, so an older
     * message cannot be applied after a newer one.
     */
    private var bannerJob: Job? = null
    /**
     * Registered in onCreate because result launchers must be registered before the activity is
     * started. The Messages and Contact Us rows share it, so either screen can trigger a features
     * refetch on return.
     */
    lateinit var resultLauncherMessages: ActivityResultLauncher<Intent>

    // Data
    private var features: List<Feature>? = null
    /**
     * Recomputed from features on each change. While it is null, tapping the Messages row does
     * nothing.
     */
    private var messagesFeature: Feature? = null
    /**
     * The unread count derived from messagesFeature. Every ViewHolderProfileCard.update passes it
     * down, but only the Messages row displays it.
     */
    private var badgeCount = 0
    /**
     * A non-null value adds the Contact Us row to the contact card.
     */
    private var contactUsFeature: Feature? = null
    /**
     * Captured in onCreateViewHolder so the features observer can push new rows into this card
     * without a full outer adapter update. It stays null until the card is first created.
     */
    private var resourcesCard: ViewHolderProfileCard? = null
    /**
     * Same role as resourcesCard, for the contact card.
     */
    private var contactCard: ViewHolderProfileCard? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding
        val binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(displayHomeAsUp = true)
        setToolbarTitle(R.string.my_profile)

        // Captured so the anonymous objects and lambdas below can refer to the activity's fields
        // explicitly.
        val that = this

        // Only RESULT_OK from the launched screen refetches features. The features observer then
        // recomputes badgeCount and refreshes the resources and contact cards; other result codes
        // change nothing.
        resultLauncherMessages = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Re-fetch features
                dataManager.fetchFeaturesProfile()
            }
        }

        // This observer is registered before the adapter exists. The card references may still be
        // null when it fires, in which case the ?. calls skip them.
        dataManager.features.observe(this) {
            that.features = it
            that.messagesFeature = that.customFeatureManager.messagesFeature(that.features)
            that.badgeCount = that.customFeatureManager.badgeForFeature(that.messagesFeature)
            that.contactUsFeature = that.customFeatureManager.contactUsFeature(that.features)
            // Only the resources and contact cards depend on features, so only they are refreshed
            // here; the settings and security cards are fixed.
            resourcesCard?.update(resourcesCardRowsToShow)
            contactCard?.update(contactCardRowsToShow)
        }

        adapter = ProfileAdapter(this)

        recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // Example: with no banner showing, a ProfilePageContentTop message arrives, and after 300
        // ms the list grows from 9 to 10 rows and scrolls to the top. If a banner is already
        // showing, or no matching message exists, the update is immediate; removing a banner
        // shrinks the list from 10 to 9 rows at once.
        dataManager.messages.observe(this) { messages ->
            val bannerMessage = messages?.let { Message.getMessageForTarget(messages =  it, target = MessageTarget.ProfilePageContentTop) }
            // A banner appearing for the first time is shown after a short delay
            that.bannerJob?.cancel()
            if (that.banner == null && bannerMessage != null) {
                // The job waits off the main thread and then switches to Main for the adapter and
                // view work. Because it runs in lifecycleScope, it is cancelled if the activity is
                // destroyed.
                that.bannerJob = lifecycleScope.launch(Dispatchers.Default) {
                    delay(300)
                    withContext(Dispatchers.Main) {
                        that.banner = bannerMessage
                        that.adapter.update(rowsToShow, that.banner)
                        // Scrolling to 0 keeps the newly inserted banner in view instead of
                        // leaving it above the current scroll position.
                        that.recyclerView.scrollToPosition(0)
                    }
                }
            }
            else {
                that.banner = bannerMessage
                that.adapter.update(rowsToShow, that.banner)
            }
        }
        // Populates the list at creation. LiveData delivers only to started observers, so banner
        // is still null here and the list holds the 9 non-banner rows.
        adapter.update(rowsToShow, banner)

        // Logout button
        binding.logout.setOnClickListener {
            that.showLogoutPrompt()
        }

        checkSession()
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, including returns from screens opened from this one.
        analyticsManager.logEvent(AnalyticsEvent.MyProfileScreenView)
    }

    // Helpers
    private fun showLogoutPrompt() {
        val that = this
        // Only the positive button logs out; the cancel and negative buttons just dismiss the
        // dialog.
        AlertUtils.showYesNoDialog(this,
            getString(R.string.logout),
            getString(R.string.logout_question),
            getString(R.string.logout),
            getString(R.string.cancel),
            object :
                IAlertDialogCallback {
                override fun positiveButtonClicked(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                    that.makeLogoutCall()
                }

                override fun cancelButtonClicked(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                }

                override fun negativeButtonClicked(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                }

                override fun didShowAlert() {}
            })
    }

    private fun onSelectShortcutsRow() {
        navigationManager.navigateTo(this, "kEditShortcuts")
    }

    // Requests
    private fun makeLogoutCall() {
        val that = this
        // Both callbacks stop the blocking indicator and navigate on logout, so the user leaves
        // this screen even when the server call fails.
        startBlockRefreshing()
        serviceCallManager.logout(object :
            ServiceCallback<BooleanResponse> {
            override fun onResponse(call: Call<BooleanResponse>?, response: BooleanResponse) {
                that.stopBlockRefreshing()
                that.logoutManager.navigateOnLogout()
            }

            override fun onFailure(call: Call<BooleanResponse>?, t: Throwable) {
                that.stopBlockRefreshing()
                that.logoutManager.navigateOnLogout()
            }
        })
    }

    companion object {
        /**
         * Carries no extras; the intent only targets ProfileActivity.
         */
        fun intentWithBundle(context: Context): Intent {
            return Intent(context, ProfileActivity::class.java)
        }
    }

    /**
     * Builds a new list on every read, in a fixed order: an optional banner, the profile header,
     * then four header/card pairs. That gives 9 rows without a banner and 10 with one.
     */
    val rowsToShow: ArrayList<ProfileRow>
        get() {
            val rows = ArrayList<ProfileRow>()
            banner?.let{rows.add(ProfileRow(rowType = ProfileRowType.MessageBanner))}
            rows.add(ProfileRow(rowType = ProfileRowType.ProfileHeader))
            rows.add(ProfileRow(rowType = ProfileRowType.HeaderRow, label = getString(R.string.settings)))
            rows.add(ProfileRow(rowType = ProfileRowType.SettingsCard))
            rows.add(ProfileRow(rowType = ProfileRowType.HeaderRow, label = getString(R.string.security)))
            rows.add(ProfileRow(rowType = ProfileRowType.SecurityCard))
            rows.add(ProfileRow(rowType = ProfileRowType.HeaderRow, label = getString(R.string.resources)))
            rows.add(ProfileRow(rowType = ProfileRowType.ResourcesCard))
            rows.add(ProfileRow(rowType = ProfileRowType.HeaderRow, label = getString(R.string.get_in_touch)))
            rows.add(ProfileRow(rowType = ProfileRowType.ContactCard))
            return rows
        }

    /**
     * Always the same four rows, regardless of state.
     */
    private val settingsCardRowsToShow: ArrayList<ProfileCardRowType>
        get() {
            val rows = ArrayList<ProfileCardRowType>()
            rows.add(ProfileCardRowType.ProfileRow)
            rows.add(ProfileCardRowType.AlertsNotificationsRow)
            rows.add(ProfileCardRowType.AppAppearanceRow)
            rows.add(ProfileCardRowType.ShortcutsRow)
            return rows
        }

    /**
     * A single fixed row.
     */
    private val securityCardRowsToShow: ArrayList<ProfileCardRowType>
        get() {
            val rows = ArrayList<ProfileCardRowType>()
            rows.add(ProfileCardRowType.LoginSecurityRow)
            return rows
        }

    /**
     * Always both rows. The Messages row's content depends on badgeCount, and the Statements row's
     * click target depends on features.
     */
    private val resourcesCardRowsToShow: ArrayList<ProfileCardRowType>
        get() {
            val rows = ArrayList<ProfileCardRowType>()
            rows.add(ProfileCardRowType.StatementsTaxFormsRow)
            rows.add(ProfileCardRowType.MessagesRow)
            return rows
        }

    /**
     * Yields 0 to 2 rows. Example: gleapKey is set and no contact feature exists, so only
     * FeedbackRow appears. If neither condition holds, the card is empty but its header row still
     * shows.
     */
    private val contactCardRowsToShow: ArrayList<ProfileCardRowType>
        get() {
            val rows = ArrayList<ProfileCardRowType>()
            if (config.gleapKey != null) {
                rows.add(ProfileCardRowType.FeedbackRow)
            }
            if (contactUsFeature != null) {
                rows.add(ProfileCardRowType.ContactUsRow)
            }
            return rows
        }

    /**
     * An inner class, so binding reads the activity's banner, dataManager and row getters at bind
     * time.
     */
    inner class ProfileAdapter internal constructor(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var adapterRows: List<ProfileRow> = emptyList()
        private var layoutInflater = LayoutInflater.from(context)
        var bannerMessage: Message? = null

        val context: Context

        init {
            this.context = context
        }

        /**
         * The diff is computed while adapterRows and bannerMessage still hold the old values.
         * Assigning the new values first would make the callback compare the new list against
         * itself and dispatch no changes.
         */
        fun update(newAdapterRows: List<ProfileRow>, newBannerMessage: Message?) {
            val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    return adapterRows.size
                }

                override fun getNewListSize(): Int {
                    return newAdapterRows.size
                }

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val old = adapterRows[oldItemPosition]
                    val new = newAdapterRows[newItemPosition]
                    // Rows are identified by type alone. The four HeaderRows share one type;
                    // DiffUtil pairs them in order, and their labels are compared in
                    // areContentsTheSame.
                    return old.rowType == new.rowType
                }

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val old = adapterRows[oldItemPosition]
                    val new = newAdapterRows[newItemPosition]
                    return when (new.rowType.id) {
                        ProfileRowType.ProfileHeader.id, ProfileRowType.MessageBanner.id -> {
                            // The header is compared on the banner too, because its top padding
                            // depends on whether a banner is shown. The banner row rebinds
                            // whenever its message changes.
                            bannerMessage == newBannerMessage
                        }
                        ProfileRowType.HeaderRow.id -> {
                            old.label == new.label
                        }
                        ProfileRowType.SettingsCard.id, ProfileRowType.SecurityCard.id, ProfileRowType.ResourcesCard.id, ProfileRowType.ContactCard.id -> {
                            // Returning false forces a rebind, so each card re-reads its row
                            // getter and the current badgeCount on every outer update.
                            false // Always refresh these rows
                        }
                        else -> true
                    }
                }
            })
            // Assigned before dispatching, so the bind calls triggered by dispatchUpdatesTo read
            // the new rows and banner.
            adapterRows = newAdapterRows
            bannerMessage = newBannerMessage
            diff.dispatchUpdatesTo(this)
        }

        override fun getItemCount(): Int {
            return adapterRows.size
        }

        override fun getItemViewType(position: Int): Int {
            // The view type is the row type id, which onCreateViewHolder branches on.
            return adapterRows[position].rowType.id
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // BannerUtils builds the holder from the message current at creation time.
            // onBindViewHolder then binds whatever message is current.
            return if (viewType == ProfileRowType.MessageBanner.id) {
                val vh: BaseBannerViewHolder = BannerUtils.createBanner(
                    bannerMessage,
                    layoutInflater,
                    parent
                )
                vh
            } else if (viewType == ProfileRowType.ProfileHeader.id) {
                val itemBinding = RowHeadlineSubtitleCenteredBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                ViewHolderHeadlineSubtitleCentered(itemBinding)
            } else if (viewType == ProfileRowType.HeaderRow.id) {
                val itemBinding = RowCardHeaderLabelBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                ViewHolderCardHeaderLabel(itemBinding)
            } else if (viewType == ProfileRowType.SettingsCard.id || viewType == ProfileRowType.SecurityCard.id) {
                val itemBinding = RowCardRecyclerBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                ViewHolderProfileCard(itemBinding)
            } else if (viewType == ProfileRowType.ResourcesCard.id) {
                val itemBinding = RowCardRecyclerBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                // Each creation overwrites the cached reference, so the features observer updates
                // whichever resources holder was created last.
                resourcesCard = ViewHolderProfileCard(itemBinding)
                this@ProfileActivity.resourcesCard!!
            } else if (viewType == ProfileRowType.ContactCard.id) {
                val itemBinding = RowCardRecyclerBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                contactCard = ViewHolderProfileCard(itemBinding)
                this@ProfileActivity.contactCard!!
            } else {
                val itemBinding = RowMenuItemFooterBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                ViewHolderFooter(itemBinding)
            }
        }

        /**
         * Each branch checks the holder type before binding, so a mismatched holder is skipped
         * instead of being cast.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = adapterRows[position]
            when (row.rowType) {
                ProfileRowType.MessageBanner -> {
                    if (holder is BaseBannerViewHolder) {
                        BannerUtils.bindBanner(
                            holder,
                            bannerMessage,
                            context,
                            dataManager,
                            serviceCallManager
                        )
                    }
                }
                ProfileRowType.HeaderRow -> {
                    if (holder is ViewHolderCardHeaderLabel) {
                        // A row with no label binds as an empty title.
                        bindHeaderRow(holder, row.label ?: "")
                    }
                }
                ProfileRowType.SettingsCard -> {
                    if (holder is ViewHolderProfileCard) {
                        bindSettingsCard(holder)
                    }
                }
                ProfileRowType.SecurityCard -> {
                    if (holder is ViewHolderProfileCard) {
                        bindSecurityCard(holder)
                    }
                }
                ProfileRowType.ResourcesCard -> {
                    if (holder is ViewHolderProfileCard) {
                        bindResourcesCard(holder)
                    }
                }
                ProfileRowType.ContactCard -> {
                    if (holder is ViewHolderProfileCard) {
                        bindContactCard(holder)
                    }
                }
                ProfileRowType.ProfileHeader -> {
                    if (holder is ViewHolderHeadlineSubtitleCentered) {
                        bindProfileHeader(holder)
                    }
                }
            }
        }

        // Row Bindings
        private fun bindProfileHeader(holder: ViewHolderHeadlineSubtitleCentered) {
            // If no profile is loaded yet, nothing is bound and the holder keeps whatever text it
            // had.
            val profile = dataManager.userProfile.value
            profile?.let {
                // Reads the activity's banner, not the adapter's copy. Without a banner, the
                // header gets standard_vertical_double_margin of top padding; with one, it gets
                // none.
                if (banner == null) {
                    val topPadding = context.resources.getDimensionPixelSize(R.dimen.standard_vertical_double_margin)
                    holder.itemView.setPadding(0, topPadding, 0, 0)
                } else {
                    holder.itemView.setPadding(0, 0, 0, 0)
                }
                holder.label.text = profile.name
                holder.subtitle.text = getString(R.string.member_since, profile.membershipStartDateDisplayable())
            }
        }

        private fun bindHeaderRow(holder: ViewHolderCardHeaderLabel, title: String) {
            holder.title.text = title
        }

        private fun bindSettingsCard(holder: ViewHolderProfileCard) {
            // Re-read on every bind. The card's nested diff then skips rows whose contents are
            // unchanged.
            val rows = settingsCardRowsToShow

            holder.update(rows)
        }

        private fun bindSecurityCard(holder: ViewHolderProfileCard) {
            val rows = securityCardRowsToShow

            holder.update(rows)
        }

        private fun bindResourcesCard(holder: ViewHolderProfileCard) {
            val rows = resourcesCardRowsToShow

            holder.update(rows)
        }

        private fun bindContactCard(holder: ViewHolderProfileCard) {
            val rows = contactCardRowsToShow

            holder.update(rows)
        }
    }

    /**
     * Wraps a nested RecyclerView in one outer row. The card's rows live in its own
     * ProfileCardAdapter, which the outer adapter never sees.
     */
    inner class ViewHolderProfileCard (binding: RowCardRecyclerBinding) : BaseRecyclerViewHolder(binding.root) {
        private val recyclerView: RecyclerView
        private val profileCardAdapter: ProfileCardAdapter

        init {
            recyclerView = binding.recyclerView
            profileCardAdapter = ProfileCardAdapter(binding.recyclerView.context)
            recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
            recyclerView.adapter = profileCardAdapter
            // Only the nested RecyclerView view itself is excluded from accessibility; its child
            // rows keep their own settings.
            recyclerView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            // The card starts empty. Rows arrive when the outer adapter binds it, or when the
            // features observer updates a cached card.
            update(ArrayList<ProfileCardRowType>())
        }

        fun update(newRows: List<ProfileCardRowType>) {
            // Passes the activity's current badgeCount on every call, so any card update carries
            // the latest count.
            profileCardAdapter.update(newRows, badgeCount)
        }
    }

    /**
     * One instance per card. It holds that card's rows and the unread count used by the Messages
     * row badge.
     */
    inner class ProfileCardAdapter internal constructor(context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var adapterRows: List<ProfileCardRowType> = emptyList()
        private var numberOfMessages = 0
        private var layoutInflater = LayoutInflater.from(context)

        val context: Context

        init {
            this.context = context
        }

        /**
         * Example: the count goes from 2 to 3 with the same rows; only MessagesRow has changed
         * contents, so only it rebinds, while StatementsTaxFormsRow rebinds on every update. A
         * null count is compared against the stored Int and never equals it, so MessagesRow
         * rebinds then too.
         */
        fun update(newAdapterRows: List<ProfileCardRowType>, newNumberOfMessages: Int? = null) {
            val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    return adapterRows.size
                }

                override fun getNewListSize(): Int {
                    return newAdapterRows.size
                }

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val old = adapterRows[oldItemPosition]
                    val new = newAdapterRows[newItemPosition]
                    // Rows are identified by enum equality, and each row type appears at most once
                    // per card.
                    return old == new
                }

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val new = newAdapterRows[newItemPosition]
                    return when (new.id) {
                        // Only MessagesRow depends on the count, so only it rebinds when the count
                        // changes. StatementsTaxFormsRow reads features, so it always rebinds.
                        // All other rows are static once created.
                        ProfileCardRowType.MessagesRow.id -> {
                            (numberOfMessages == newNumberOfMessages)
                        }
                        ProfileCardRowType.StatementsTaxFormsRow.id -> {
                            false
                        }
                        else -> {
                            true
                        }
                    }
                }
            })
            adapterRows = newAdapterRows
            // A null count is stored as 0, which hides the badge on the next bind.
            this.numberOfMessages = newNumberOfMessages ?: 0
            diff.dispatchUpdatesTo(this)
        }

        override fun getItemCount(): Int {
            return adapterRows.size
        }

        override fun getItemViewType(position: Int): Int {
            return adapterRows[position].id
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): RecyclerView.ViewHolder {
            // Every known row type uses the same layout and holder class; the branches differ only
            // by id. Unknown ids get a footer.
            return if (viewType == ProfileCardRowType.ProfileRow.id) {
                val itemBinding = RowLabelLeftRightIconItemBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                ViewHolderLabelLeftRightIcon(itemBinding)
            } else if (viewType == ProfileCardRowType.AlertsNotificationsRow.id) {
                val itemBinding = RowLabelLeftRightIconItemBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                ViewHolderLabelLeftRightIcon(itemBinding)
            } else if (viewType == ProfileCardRowType.AppAppearanceRow.id) {
                val itemBinding = RowLabelLeftRightIconItemBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                ViewHolderLabelLeftRightIcon(itemBinding)
            } else if (viewType == ProfileCardRowType.ShortcutsRow.id) {
                val itemBinding = RowLabelLeftRightIconItemBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                ViewHolderLabelLeftRightIcon(itemBinding)
            } else if (viewType == ProfileCardRowType.LoginSecurityRow.id) {
                val itemBinding = RowLabelLeftRightIconItemBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                ViewHolderLabelLeftRightIcon(itemBinding)
            } else if (viewType == ProfileCardRowType.StatementsTaxFormsRow.id) {
                val itemBinding = RowLabelLeftRightIconItemBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                ViewHolderLabelLeftRightIcon(itemBinding)
            } else if (viewType == ProfileCardRowType.MessagesRow.id) {
                val itemBinding = RowLabelLeftRightIconItemBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                ViewHolderLabelLeftRightIcon(itemBinding)
            } else if (viewType == ProfileCardRowType.ContactUsRow.id) {
                val itemBinding = RowLabelLeftRightIconItemBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                ViewHolderLabelLeftRightIcon(itemBinding)
            } else if (viewType == ProfileCardRowType.FeedbackRow.id) {
                val itemBinding = RowLabelLeftRightIconItemBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                ViewHolderLabelLeftRightIcon(itemBinding)
            } else {
                val itemBinding = RowMenuItemFooterBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                ViewHolderFooter(itemBinding)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = adapterRows[position]
            // Rows are matched by enum value, with a holder type check before each bind.
            when (row) {
                ProfileCardRowType.ProfileRow -> {
                    if (holder is ViewHolderLabelLeftRightIcon) {
                        bindProfileRow(holder)
                    }
                }
                ProfileCardRowType.AlertsNotificationsRow -> {
                    if (holder is ViewHolderLabelLeftRightIcon) {
                        bindAlertsNotificationsRow(holder)
                    }
                }
                ProfileCardRowType.AppAppearanceRow -> {
                    if (holder is ViewHolderLabelLeftRightIcon) {
                        bindAppAppearanceRow(holder)
                    }
                }
                ProfileCardRowType.ShortcutsRow -> {
                    if (holder is ViewHolderLabelLeftRightIcon) {
                        bindShortcutsRow(holder)
                    }
                }
                ProfileCardRowType.LoginSecurityRow -> {
                    if (holder is ViewHolderLabelLeftRightIcon) {
                        bindLoginSecurityRow(holder)
                    }
                }
                ProfileCardRowType.StatementsTaxFormsRow -> {
                    if (holder is ViewHolderLabelLeftRightIcon) {
                        bindStatementsTaxFormsRow(holder)
                    }
                }
                ProfileCardRowType.MessagesRow -> {
                    if (holder is ViewHolderLabelLeftRightIcon) {
                        bindMessagesRow(holder)
                    }
                }
                ProfileCardRowType.ContactUsRow -> {
                    if (holder is ViewHolderLabelLeftRightIcon) {
                        bindContactUsRow(holder)
                    }
                }
                ProfileCardRowType.FeedbackRow -> {
                    if (holder is ViewHolderLabelLeftRightIcon) {
                        bindFeedbackRow(holder)
                    }
                }
            }
        }

        // Row Bindings
        private fun bindProfileRow(holder: ViewHolderLabelLeftRightIcon) {
            holder.label.text = getString(R.string.profile)
            holder.iconLeft.setImageResource(R.drawable.ic_profile_20)
            holder.itemView.setOnClickListener {
                // Navigation targets are passed to navigationManager as route strings.
                navigationManager.navigateTo(context, "profile")
            }
        }

        private fun bindAlertsNotificationsRow(holder: ViewHolderLabelLeftRightIcon) {
            holder.label.text = getString(R.string.alerts_notifications)
            holder.iconLeft.setImageResource(R.drawable.ic_alerts_20)
            holder.itemView.setOnClickListener {
                navigationManager.navigateTo(context, "NotificationPreferences")
            }
        }

        private fun bindAppAppearanceRow(holder: ViewHolderLabelLeftRightIcon) {
            holder.label.text = getString(R.string.theme_title)
            // These rows tint their icon with the secondary text color, unlike the rows that set
            // an image resource directly.
            val drawable = DrawableUtils.getTintedDrawable(
                context,
                R.drawable.ic_darkmode_20,
                R.color.colorSecondaryText
            )
            holder.iconLeft.setImageDrawable(drawable)
            holder.itemView.setOnClickListener {
                navigationManager.navigateTo(context, "kAppAppearance")
            }
        }

        private fun bindShortcutsRow(holder: ViewHolderLabelLeftRightIcon) {
            holder.label.text = getString(R.string.shortcuts)
            val drawable = DrawableUtils.getTintedDrawable(
                context,
                R.drawable.ic_bolt_24,
                R.color.colorSecondaryText
            )
            holder.iconLeft.setImageDrawable(drawable)
            holder.itemView.setOnClickListener {
                // Delegates to the activity helper rather than navigating inline.
                onSelectShortcutsRow()
            }
        }

        private fun bindLoginSecurityRow(holder: ViewHolderLabelLeftRightIcon) {
            holder.label.text = getString(R.string.login_security)
            holder.iconLeft.setImageResource(R.drawable.ic_security_20)
            holder.itemView.setOnClickListener {
                navigationManager.navigateTo(context, "SecuritySettings")
            }
        }

        private fun bindStatementsTaxFormsRow(holder: ViewHolderLabelLeftRightIcon) {
            holder.label.text = getString(R.string.statements_tax_forms)
            holder.iconLeft.setImageResource(R.drawable.ic_statements_20)
            // Picks the first feature whose title contains "Statements", case-sensitively; a null
            // title counts as no match. With no match, this bind sets no click listener.
            val statementsFeature = features?.firstOrNull{
                it.title?.contains("Statements") ?: false
            }
            statementsFeature?.let {
                holder.itemView.setOnClickListener {
                    navigationManager.navigateTo(context, statementsFeature.id)
                }
            }
        }

        private fun bindMessagesRow(holder: ViewHolderLabelLeftRightIcon) {
            holder.label.text = getString(R.string.messages)
            holder.iconLeft.setImageResource(R.drawable.ic_messages_20)
            // handle unread count > 0
            val badgeBackgroundDrawable: Drawable? =
                ContextCompat.getDrawable(context, R.drawable.circle_background_24)
            var gradientDrawable: GradientDrawable? = null
            // If the resource is not a GradientDrawable, gradientDrawable stays null. The badge is
            // only set when getDrawableAsBitmap returns a non-null bitmap.
            if (badgeBackgroundDrawable is GradientDrawable) gradientDrawable =
                badgeBackgroundDrawable
            val backgroundColor = ContextCompat.getColor(context, R.color.colorError)
            // Mutating first means the color change applies only to this drawable instance, not to
            // other users of the same resource.
            gradientDrawable?.mutate()
            gradientDrawable?.setColor(backgroundColor)
            // Example: a count of 3 shows the right icon with a badge drawn for 3. A count of 0
            // clears the icon and sets it GONE, so a recycled holder never keeps an old badge.
            if (this.numberOfMessages > 0) {
                holder.iconRight.show()
                val badgeBitmap: Bitmap? = DrawableUtils.getDrawableAsBitmap(gradientDrawable)
                if (badgeBitmap != null) {
                    holder.iconRight.setImageDrawable(
                        BadgeDrawable(
                            context,
                            resources,
                            badgeBitmap,
                            numberOfMessages,
                            R.color.colorTertiaryText
                        )
                    )
                }
            } else {
                holder.iconRight.setImageDrawable(null)
                holder.iconRight.visibility = View.GONE
            }
            holder.itemView.setOnClickListener {
                messagesFeature?.let {
                    // Launching through resultLauncherMessages means a RESULT_OK return refetches
                    // features and refreshes the badge.
                    navigationManager.navigateTo(context, it.id, resultLauncherMessages)
                }
            }
        }

        private fun bindContactUsRow(holder: ViewHolderLabelLeftRightIcon) {
            holder.label.text = getString(R.string.contact_us)
            holder.iconLeft.setImageResource(R.drawable.ic_contact_us_20)
            holder.itemView.setOnClickListener {
                // Uses the same launcher as Messages, so returning from Contact Us can also
                // trigger a features refetch.
                contactUsFeature?.let{
                    navigationManager.navigateTo(context,
                        it.id,
                        resultLauncherMessages
                    )
                }
            }
        }

        private fun bindFeedbackRow(holder: ViewHolderLabelLeftRightIcon) {
            holder.label.text = getString(R.string.feedback)
            holder.iconLeft.setImageResource(R.drawable.ic_messages_20)
            holder.itemView.setOnClickListener {
                // Any exception from the feedback library is caught and logged, so a failed tap
                // does not crash the screen.
                try {
                    val gleap: Gleap = Gleap.getInstance()
                    val profile: UserProfile? = dataManager.userProfile.value
                    // The contact is identified by userId only when a profile with an id is
                    // loaded; otherwise the widget opens without identification.
                    profile?.userId?.let{
                        gleap.identifyContact(it, null)
                    }
                    gleap.open()
                } catch (ex: Exception) {
                    Log.w("ProfileActivity", "Gleap exception $ex")
                }
            }
        }
    }
}
