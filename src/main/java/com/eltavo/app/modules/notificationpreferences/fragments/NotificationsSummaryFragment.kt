/*
 * Builds the notification preferences summary screen as one RecyclerView of section rows: an
 * optional banner, a header per section, and card rows that each host a nested RecyclerView of
 * item rows. Site profile, user profile and message LiveData from dataManager fill fragment
 * fields. Once both profiles are known, view model observers are registered for the current view.
 * Each emission stores its data in a field, then either pushes fresh item rows into the matching
 * card holder or rebuilds the outer row list. Both adapters diff lists by row type and title, and
 * item rows forward taps and toggle changes to host callbacks or the view model.
 */
package com.eltavo.app.modules.notificationpreferences.fragments

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.text.HtmlCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.adapters.BaseRecyclerViewHolder
import com.eltavo.app.adapters.NotificationBrandToggleItemViewHolder
import com.eltavo.app.adapters.ViewHolderActionButtonBorderless
import com.eltavo.app.adapters.ViewHolderCardHeaderLabel
import com.eltavo.app.adapters.ViewHolderCardHeaderLabelLoading
import com.eltavo.app.adapters.ViewHolderFooter
import com.eltavo.app.adapters.ViewHolderLabelSelectable
import com.eltavo.app.adapters.ViewHolderLabelSubtitle
import com.eltavo.app.databinding.FragmentNotificationsSummaryBinding
import com.eltavo.app.databinding.RowActionButtonBorderlessBinding
import com.eltavo.app.databinding.RowCardHeaderLabelBinding
import com.eltavo.app.databinding.RowCardHeaderLabelLoadingBinding
import com.eltavo.app.databinding.RowCardRecyclerBinding
import com.eltavo.app.databinding.RowLabelSelectableBinding
import com.eltavo.app.databinding.RowLabelSubtitleBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.databinding.RowNotificationBrandedToggleViewItemBinding
import com.eltavo.app.enums.MessageTarget
import com.eltavo.app.extensions.handleUrlClicks
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.show
import com.eltavo.app.managers.NavigationManager
import com.eltavo.app.models.Email
import com.eltavo.app.models.Message
import com.eltavo.app.models.NotificationAlert
import com.eltavo.app.models.NotificationOption
import com.eltavo.app.models.OptInMessage
import com.eltavo.app.models.PhoneNumber
import com.eltavo.app.models.SiteProfile
import com.eltavo.app.models.UserProfile
import com.eltavo.app.modules.notificationpreferences.NotificationAlertsActivity
import com.eltavo.app.modules.settings.fragments.MemberProfileFragment
import com.eltavo.app.utils.BannerUtils
import com.eltavo.app.utils.BaseBannerViewHolder
import com.eltavo.app.utils.NotificationAlertUtils
import java.net.URI
import java.net.URISyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps every section's latest data in nullable fields that outlive any one view, so a view
 * created again for the same fragment instance starts from the last known values until observers
 * emit again.
 */
class NotificationsSummaryFragment : NotificationsBaseFragment() {

  /**
   * Host activity cast in onAttach; null when the host doesn't implement the interface, which
   * turns alert taps into no-ops through the safe calls below.
   */
  private var callback: NotificationSummaryCallback? = null
  private var callbackProfile: MemberProfileFragment.MemberProfileCallback? = null
  lateinit var adapter: NotificationsSummaryAdapter

  lateinit var recyclerView: RecyclerView

  private var userProfile: UserProfile? = null
  private var siteProfile: SiteProfile? = null

  /**
   * Each card holder field is set by the outer adapter when it creates that holder. Observers use
   * it to refresh the card in place, and while it is null they rebuild the outer list instead.
   */
  private var primaryPhoneNumberCard: ViewHolderPrimaryPhoneNumberCard? = null
  private var primaryPhoneNumber: PhoneNumber? = null
  /**
   * Loading flags are tri-state: null means no loading emission has arrived yet, which leaves the
   * header spinner untouched and, for alerts, keeps the card hidden.
   */
  private var primaryPhoneIsLoading: Boolean? = null

  private var emailAddressCard: ViewHolderEmailAddressCard? = null
  private var emails: List<Email>? = null

  private var contactCard: ViewHolderContactCard? = null
  private var notificationOptions: List<NotificationOption>? = null
  private var contactPreferencesIsLoading: Boolean? = null

  private var alertsCard: ViewHolderAlertsCard? = null
  private var alerts: List<NotificationAlert>? = null
  private var activeAlertsIsLoading: Boolean? = null

  private var emailMarketingCard: ViewHolderEmailMarketingCard? = null
  private var optInMessages: List<OptInMessage>? = null
  private var emailMarketingIsLoading: Boolean? = null

  private var banner: Message? = null
  /**
   * Last primary number recorded by the phone observer; its nullness together with the incoming
   * value decides whether notifications are refetched.
   */
  private var previousPrimaryPhoneNumber: PhoneNumber? = null
  /**
   * View lifecycle owner the view model observers were registered with; comparing it to the
   * current viewLifecycleOwner registers them once for each new view.
   */
  private var observersOwner: LifecycleOwner? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // The toolbar title is set here on every view creation, using the string from toolbarTitle.
    val binding = FragmentNotificationsSummaryBinding.inflate(inflater, container, false)
    toolbar()?.setTitle(toolbarTitle())
    binding.recyclerView.layoutManager = LinearLayoutManager(activity)
    // A new outer adapter is made for each view and starts with no rows; its list is filled by the
    // first update call from an observer.
    adapter = NotificationsSummaryAdapter(mContext)
    binding.recyclerView.adapter = adapter
    recyclerView = binding.recyclerView
    return binding.root
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)

    // Both casts are safe casts, so a host of another type leaves the callbacks null and every use
    // of them goes through ?. and does nothing.
    this.callback = context as? NotificationSummaryCallback
    // The profile callback is only taken from NotificationAlertsActivity; email edit and phone
    // menu actions need it.
    this.callbackProfile = (context as? NotificationAlertsActivity)?.callbackProfile
  }

  override fun toolbarTitle(): String {
    return getString(R.string.notification_preferences)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Each profile observer stores its value and retries observer registration, which succeeds
    // once both profile fields are non-null.
    dataManager.siteProfile.observe(viewLifecycleOwner) {
      this.siteProfile = it
      setupViewModelObservers()
    }

    dataManager.userProfile.observe(viewLifecycleOwner) {
      this.userProfile = it
      setupViewModelObservers()
    }

    dataManager.messages.observe(viewLifecycleOwner) { messages ->
      val isFirstTime = banner == null
      // A banner is looked up only when messages and a user profile both exist; otherwise it
      // becomes null and the next row list drops the banner row.
      banner = if (messages != null && dataManager.userProfile.value != null) {
        Message.getMessageForTarget(messages, MessageTarget.NotificationPreferencesPageContentTop)
      } else null


      //The first time a banner appears, the list is refreshed from a coroutine
      if (isFirstTime && banner != null) {
        // Launching on Default and switching back to Main makes the update run in a later
        // main-thread dispatch rather than inside this observer call. isFirstTime is true whenever
        // the previous banner was null, so this path also runs when a banner comes back after
        // being cleared.
        lifecycleScope.launch(Dispatchers.Default) {
          withContext(Dispatchers.Main) {
            adapter.update(getRowsToShow(), banner)
          }
        }
      } else {
        adapter.update(getRowsToShow(), banner)
      }
    }

    // Seeds emails from the view model's current value so the first row list can already include
    // the email card before the email observer is registered.
    emails = notificationsViewModel.email.value

    // The profile fields can still hold values from an earlier view of this fragment instance, in
    // which case this call registers the observers right away for the new view owner.
    setupViewModelObservers()
  }

  /**
   * Builds the outer rows in fixed order: banner, email header and card, phone header and card,
   * then a header and card for contact preferences, alerts and email marketing. With no banner,
   * null emails, null options, null alerts flag and null opt-in messages, the result has 6 rows:
   * email header, phone header, phone card and the other 3 headers.
   */
  private fun getRowsToShow(): List<NotificationsSummaryRow> {
    val list = arrayListOf<NotificationsSummaryRow>()

    if (banner != null) {
      list.add(NotificationsSummaryRow(rowType = NotificationsSummaryRowType.BannerMessageRow))
    }

    // Each card row reuses its section header's title; since diff identity is row type plus title,
    // a header and its card stay distinct items and each card matches its earlier self across
    // rebuilds.
    list.add(
      NotificationsSummaryRow(
        rowType = NotificationsSummaryRowType.HeaderRow,
        title = getString(R.string.emailAddressTitle)
      )
    )

    // The email card appears only once emails is non-null, even if the list is empty.
    if (emails != null) {
      list.add(
        NotificationsSummaryRow(
          rowType = NotificationsSummaryRowType.EmailAddressCardRow,
          title = getString(R.string.emailAddressTitle)
        )
      )
    }

    list.add(
      NotificationsSummaryRow(
        rowType = NotificationsSummaryRowType.HeaderLoadingRow,
        title = getString(R.string.primary_phone_number),
        isLoading = primaryPhoneIsLoading
      )
    )

    // The phone card is added unconditionally, so it exists even before a phone number or loading
    // flag arrives.
    list.add(
      NotificationsSummaryRow(
        rowType = NotificationsSummaryRowType.PrimaryPhoneNumberCardRow,
        title = getString(R.string.primary_phone_number)
      )
    )

    list.add(
      NotificationsSummaryRow(
        rowType = NotificationsSummaryRowType.HeaderLoadingRow,
        title = getString(R.string.contact_preferences),
        isLoading = contactPreferencesIsLoading
      )
    )

    if (notificationOptions != null) {
      list.add(
        NotificationsSummaryRow(
          rowType = NotificationsSummaryRowType.ContactCardRow,
          title = getString(R.string.contact_preferences)
        )
      )
    }

    list.add(
      NotificationsSummaryRow(
        rowType = NotificationsSummaryRowType.HeaderLoadingRow,
        title = getString(R.string.active_alerts),
        isLoading = activeAlertsIsLoading
      )
    )

    // The alerts card appears only when its loading flag is exactly false; null and true both omit
    // it, unlike the other cards, which depend on their data being non-null.
    if (activeAlertsIsLoading == false) {
      list.add(
        NotificationsSummaryRow(
          rowType = NotificationsSummaryRowType.AlertsCardRow,
          title = getString(R.string.active_alerts)
        )
      )
    }

    list.add(
      NotificationsSummaryRow(
        rowType = NotificationsSummaryRowType.HeaderLoadingRow,
        title = getString(R.string.email_marketing_subscriptions),
        isLoading = emailMarketingIsLoading
      )
    )

    // The email marketing card is present once optInMessages is non-null, regardless of the
    // loading flag.
    if (optInMessages != null) {
      list.add(
        NotificationsSummaryRow(
          rowType = NotificationsSummaryRowType.EmailMarketingCardRow,
          title = getString(R.string.email_marketing_subscriptions)
        )
      )
    }

    return list
  }

  /**
   * Rows for the email card; a null or empty email list gives an empty card.
   */
  private fun getEmailAddressCardRowsToShow(): List<NotificationsSummaryCardRow> {
    val list = arrayListOf<NotificationsSummaryCardRow>()

    val items = emailRows(emailItems = emails)
    list.addAll(items)

    return list
  }

  /**
   * Always produces exactly one edit row whose tap opens the phone popup menu. Without a number
   * the title falls back to the no-phone-number string and the content description names only the
   * field, not a value.
   */
  private fun getPrimaryPhoneCardRowsToShow(): List<NotificationsSummaryCardRow> {
    val list = arrayListOf<NotificationsSummaryCardRow>()

    val title = primaryPhoneNumber?.displayString ?: getString(
      R.string.i_dont_have_phone_number
    )

    val primaryPhoneNumberLabel = primaryPhoneNumber?.displayString
    val contentDescription = if (primaryPhoneNumberLabel != null) {
      getString(
        R.string.edit_content_description_value,
        getString(R.string.primary_phone_number),
        primaryPhoneNumberLabel
      )
    } else {
      getString(R.string.edit_content_description, getString(R.string.primary_phone_number))
    }
    list.add(
      NotificationsSummaryCardRow(
        title = title,
        contentDescription = contentDescription,
        rowType = NotificationsSummaryCardRowType.EditItemRow,
        onClickListener = phoneAccessoryClickListener
      )
    )

    return list
  }

  /**
   * Empty when notificationOptions is null; otherwise the filtered option rows.
   */
  private fun getContactPreferencesCardRowsToShow(): List<NotificationsSummaryCardRow> {
    val list = arrayListOf<NotificationsSummaryCardRow>()

    notificationOptions?.let {
      val items = contactPreferenceRows(deliveryMethodItems = it)
      list.addAll(items)
    }

    return list
  }

  /**
   * Passes alerts even when null, so the card still gets its add-alert row.
   */
  private fun getAlertsCardRowsToShow(): List<NotificationsSummaryCardRow> {
    val list = arrayListOf<NotificationsSummaryCardRow>()

    val items = alertRows(alerts)
    list.addAll(items)

    return list
  }

  private fun getEmailMarketingCardRowsToShow(): List<NotificationsSummaryCardRow> {
    val list = arrayListOf<NotificationsSummaryCardRow>()

    optInMessages?.let {
      val items = emailMarketingRows(optInMessages = it)
      list.addAll(items)
    }

    return list
  }

  private fun setupViewModelObservers() {
    // Observers are registered only once both profiles are known. This method is called from each
    // profile observer and once from onViewCreated, and whichever call completes the pair does the
    // registering, once per view.
    if (siteProfile != null && userProfile != null && observersOwner != viewLifecycleOwner) {
      // Recording the owner before registering keeps a later profile emission, which calls back
      // into this method, from registering a second set of observers for the same view.
      observersOwner = viewLifecycleOwner
      // Refreshes the email card in place when its holder exists; otherwise rebuilds the outer
      // rows, which now include the card row because emails is set.
      notificationsViewModel.email.observe(viewLifecycleOwner) {
        emails = it
        emailAddressCard?.update(getEmailAddressCardRowsToShow()) ?: run {
          adapter.update(getRowsToShow(), banner)
        }
      }

      // Trace: previous null and first non-null number arrives, so it is recorded and
      // notifications are refetched. A later non-null number skips the refetch even if it differs.
      // A null emission records null and refetches, and the next non-null one refetches again.
      notificationsViewModel.primaryPhoneNumber.observe(viewLifecycleOwner) {
        this.primaryPhoneNumber = it
        primaryPhoneNumberCard?.update(getPrimaryPhoneCardRowsToShow())
        if (previousPrimaryPhoneNumber != null && primaryPhoneNumber != null) {
          //Nothing changed here.
        }
        else {
          previousPrimaryPhoneNumber = it
          notificationsViewModel.refetchNotifications()
        }
      }

      // Loading flags change only header spinners and alerts card visibility, so each emission
      // rebuilds the outer rows and lets the diff decide which rows to rebind.
      notificationsViewModel.phoneNumberIsLoading.isLoading
        .observe(viewLifecycleOwner) {
          primaryPhoneIsLoading = it
          adapter.update(getRowsToShow(), banner)
        }

      // The contact card holder receives new rows directly; the outer list is rebuilt only while
      // no contact card holder has been created.
      notificationsViewModel.notificationOptions.observe(viewLifecycleOwner) {
        notificationOptions = it
        contactCard?.update(
          getContactPreferencesCardRowsToShow()
        ) ?: run {
          adapter.update(getRowsToShow(), banner)
        }

      }

      notificationsViewModel.notificationIsLoading.isLoading
        .observe(viewLifecycleOwner) {
          contactPreferencesIsLoading = it
          adapter.update(getRowsToShow(), banner)
        }

      // Alerts data alone never adds the alerts card row; that depends on the alerts loading flag,
      // so without a holder the rebuild below may still leave the card out.
      notificationsViewModel.alerts.observe(viewLifecycleOwner) {
        alerts = it
        alertsCard?.update(getAlertsCardRowsToShow()) ?: run {
          adapter.update(getRowsToShow(), banner)
        }
      }

      // A false value here is what makes getRowsToShow add the alerts card row.
      notificationsViewModel.alertsIsLoading.isLoading.observe(viewLifecycleOwner) {
        activeAlertsIsLoading = it
        adapter.update(getRowsToShow(), banner)
      }

      notificationsViewModel.optInMessages.observe(viewLifecycleOwner) {
        optInMessages = it
        emailMarketingCard?.update(getEmailMarketingCardRowsToShow()) ?: run {
          adapter.update(getRowsToShow(), banner)
        }
      }

      notificationsViewModel.optInMessagesIsLoading.isLoading
        .observe(viewLifecycleOwner) {
          emailMarketingIsLoading = it
          adapter.update(getRowsToShow(), banner)
        }

      // Failures from toggle updates are handed to handleBasicException for this view's lifetime.
      notificationsViewModel.updateNotificationOptionError
        .observe(viewLifecycleOwner) {
          handleBasicException(it!!)
        }

      notificationsViewModel.updateOptInMessageError
        .observe(viewLifecycleOwner) {
          handleBasicException(it!!)
        }
    }
  }

  /**
   * Makes one edit row per email entry, skipping entries whose address is null; null or empty
   * input gives an empty list. Each row's tap opens the profile callback's email editor for that
   * entry.
   */
  private fun emailRows(emailItems: List<Email>?): ArrayList<NotificationsSummaryCardRow> {
    val list = arrayListOf<NotificationsSummaryCardRow>()

    if (!emailItems.isNullOrEmpty()) {
      for (item in emailItems) {
        val email = item.email
        if (email != null) {
          list.add(
            NotificationsSummaryCardRow(
              NotificationsSummaryCardRowType.EditItemRow,
              email,
              getString(
                R.string.edit_content_description_value,
                getString(R.string.emailTitle),
                email
              ),
              null,
              null,
              onClickListener = View.OnClickListener {
                callbackProfile?.showEditEmail(item)
              }
            )
          )
        }
      }
    }

    return list
  }

  /**
   * Lists one row per alert, then always appends an add-alert action, so the card never shows zero
   * rows. Example: null alerts give 1 row, and 2 alerts give 3 rows. Alert rows are skipped
   * entirely while siteProfile is null.
   */
  private fun alertRows(alerts: List<NotificationAlert>?): List<NotificationsSummaryCardRow> {
    val list = arrayListOf<NotificationsSummaryCardRow>()

    // Local copy of the mutable property so the null check below smart-casts it for the utility
    // calls.
    val siteProfile = siteProfile
    if (siteProfile != null && alerts != null) {
      for (alert in alerts) {
        // The financial profile is read at row-building time and may be null; a later change to it
        // does not rebuild these rows by itself.
        val description = NotificationAlertUtils.alertDescription(
          mContext,
          alert,
          dataManager.financialProfile.value,
          siteProfile
        )
        val title = NotificationAlertUtils.title(alert.alertType, siteProfile)
        list.add(
          NotificationsSummaryCardRow(
            NotificationsSummaryCardRowType.AlertItemRow,
            title,
            description,
            getString(R.string.edit_content_description, title),
            null,
            null,
            View.OnClickListener {
              // Each row captures its own alert, so a tap reports the alert the row was built
              // from.
              callback?.onClickedAlert(alert)
            }
          )
        )
      }
    }

    list.add(
      NotificationsSummaryCardRow(
        NotificationsSummaryCardRowType.ActionRow,
        getString(R.string.add_alert),
        null,
        null,
        null,
        null,
        View.OnClickListener {
          callback?.onClickedAddNewAlert()
        }
      )
    )

    return list
  }

  /**
   * Keeps a message only when title and subtitle are both non-null and at least one is non-blank.
   * Example: title "" with subtitle "x" is kept, a null title is dropped, and title " " with
   * subtitle "" is dropped.
   */
  private fun emailMarketingRows(optInMessages: List<OptInMessage>): List<NotificationsSummaryCardRow> {
    val list = arrayListOf<NotificationsSummaryCardRow>()

    for (message in optInMessages) {
      val title = message.title
      val subtitle = message.subtitle
      if (title != null && subtitle != null && (title.isNotBlank() || subtitle.isNotBlank())) {
        list.add(
          NotificationsSummaryCardRow(
            rowType = NotificationsSummaryCardRowType.EmailMarketingToggleItemRow,
            optInMessage = message
          )
        )
      }
    }

    return list
  }

  /**
   * Applies the same title and subtitle filter as the email marketing rows, here to delivery
   * options; an empty input list returns an empty list.
   */
  private fun contactPreferenceRows(deliveryMethodItems: List<NotificationOption>): List<NotificationsSummaryCardRow> {
    val list = arrayListOf<NotificationsSummaryCardRow>()

    if (deliveryMethodItems.isNotEmpty()) {
      for (option in deliveryMethodItems) {
        val title = option.title
        val subtitle = option.subtitle
        if (title != null && subtitle != null && (title.isNotBlank() || subtitle.isNotBlank())) {
          list.add(
            NotificationsSummaryCardRow(
              rowType = NotificationsSummaryCardRowType.ContactPreferenceToggleItemRow,
              notificationOption = option
            )
          )
        }
      }
    }

    return list
  }

  //region Summary
  inner class NotificationsSummaryAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows currently shown; replaced only inside update, after the diff has been computed against
     * the old list.
     */
    private var adapterRows = listOf<NotificationsSummaryRow>()
    /**
     * Banner shown by the banner row; kept separately because row equality does not include it.
     */
    private var bannerMessage: Message? = null
    private var layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Diffs the old rows and banner against the new ones, swaps the fields, then dispatches the
     * changes.
     */
    fun update(newAdapterRows: List<NotificationsSummaryRow>, newBannerMessage: Message?) {
      val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
        override fun getOldListSize(): Int = adapterRows.size

        override fun getNewListSize(): Int = newAdapterRows.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
          val oldRow = adapterRows[oldItemPosition]
          val newRow = newAdapterRows[newItemPosition]
          return oldRow.rowType == newRow.rowType && oldRow.title == newRow.title
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
          val oldRow = adapterRows[oldItemPosition]
          val newRow = newAdapterRows[newItemPosition]
          // A banner row compares the stored and new banner messages, so a changed message rebinds
          // the banner even when the rows themselves match.
          if (newRow.rowType == NotificationsSummaryRowType.BannerMessageRow) {
            return bannerMessage == newBannerMessage
          }
          return oldRow == newRow
        }
      })
      // Assigned only after calculateDiff so the banner comparison above still sees the old
      // message; the new rows must be in place before dispatchUpdatesTo, because the binds it
      // triggers read adapterRows.
      this.bannerMessage = newBannerMessage
      this.adapterRows = newAdapterRows
      diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
      return adapterRows.size
    }

    override fun getItemViewType(position: Int): Int {
      // The row type's id doubles as the view type, so onCreateViewHolder can map it back to a
      // layout; an id that matches no branch gets a footer holder.
      return adapterRows[position].rowType.id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      return when (viewType) {
        NotificationsSummaryRowType.HeaderRow.id -> {
          val binding = RowCardHeaderLabelBinding.inflate(layoutInflater, parent, false)
          ViewHolderCardHeaderLabel(binding)
        }
        NotificationsSummaryRowType.HeaderLoadingRow.id -> {
          val binding = RowCardHeaderLabelLoadingBinding.inflate(layoutInflater, parent, false)
          ViewHolderCardHeaderLabelLoading(binding)
        }
        NotificationsSummaryRowType.EmailAddressCardRow.id -> {
          val binding = RowCardRecyclerBinding.inflate(layoutInflater, parent, false)
          ViewHolderEmailAddressCard(binding).also {
            // Registers the holder with the fragment so observers can push rows to it directly;
            // the holder's init fills itself from the current fields.
            this@NotificationsSummaryFragment.emailAddressCard = it
          }
        }
        NotificationsSummaryRowType.PrimaryPhoneNumberCardRow.id -> {
          val binding = RowCardRecyclerBinding.inflate(layoutInflater, parent, false)
          ViewHolderPrimaryPhoneNumberCard(binding).also {
            this@NotificationsSummaryFragment.primaryPhoneNumberCard = it
          }
        }
        NotificationsSummaryRowType.ContactCardRow.id -> {
          val binding = RowCardRecyclerBinding.inflate(layoutInflater, parent, false)
          ViewHolderContactCard(binding).also {
            this@NotificationsSummaryFragment.contactCard = it
          }
        }
        NotificationsSummaryRowType.AlertsCardRow.id -> {
          val binding = RowCardRecyclerBinding.inflate(layoutInflater, parent, false)
          ViewHolderAlertsCard(binding).also {
            this@NotificationsSummaryFragment.alertsCard = it
          }
        }
        NotificationsSummaryRowType.EmailMarketingCardRow.id -> {
          val binding = RowCardRecyclerBinding.inflate(layoutInflater, parent, false)
          ViewHolderEmailMarketingCard(binding).also {
            this@NotificationsSummaryFragment.emailMarketingCard = it
          }
        }
        NotificationsSummaryRowType.BannerMessageRow.id -> {
          // The banner view is created from whatever message is stored at creation time and bound
          // again in onBindViewHolder.
          BannerUtils.createBanner(bannerMessage, layoutInflater, parent)
        }
        else -> {
          val binding = RowMenuItemFooterBinding.inflate(layoutInflater, parent, false)
          ViewHolderFooter(binding)
        }
      }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      val row = adapterRows[position]
      when (row.rowType) {
        NotificationsSummaryRowType.HeaderRow -> {
          if (holder is ViewHolderCardHeaderLabel) {
            bindHeaderRow(holder = holder, title = row.title)
          }
        }
        NotificationsSummaryRowType.HeaderLoadingRow -> {
          if (holder is ViewHolderCardHeaderLabelLoading) {
            bindHeaderLoadingRow(holder = holder, title = row.title, isLoading = row.isLoading)
          }
        }
        // Card branches bind nothing: card content comes from each holder's init and from observer
        // update calls, not from the outer bind.
        NotificationsSummaryRowType.EmailAddressCardRow -> {
          if (holder is ViewHolderEmailAddressCard) {

          }
        }
        NotificationsSummaryRowType.PrimaryPhoneNumberCardRow -> {
          if (holder is ViewHolderPrimaryPhoneNumberCard) {

          }
        }
        NotificationsSummaryRowType.ContactCardRow -> {
          if (holder is ViewHolderContactCard) {

          }
        }
        NotificationsSummaryRowType.AlertsCardRow -> {
          if (holder is ViewHolderAlertsCard) {

          }
        }
        NotificationsSummaryRowType.EmailMarketingCardRow -> {
          if (holder is ViewHolderEmailMarketingCard) {

          }
        }
        NotificationsSummaryRowType.BannerMessageRow -> {
          if (holder is BaseBannerViewHolder) {
            // Rebinds the banner from the stored message, which the diff in update keeps in step
            // with the banner row.
            BannerUtils.bindBanner(holder, bannerMessage, context, dataManager, serviceCallManager)
          }
        }
      }
    }

    private fun bindHeaderRow(holder: ViewHolderCardHeaderLabel, title: String?) {
      holder.title.text = title
    }

    /**
     * A null isLoading leaves the spinner as it was, so a recycled header keeps its previous
     * spinner state until a flag arrives.
     */
    private fun bindHeaderLoadingRow(
      holder: ViewHolderCardHeaderLabelLoading,
      title: String?,
      isLoading: Boolean?
    ) {
      holder.title.text = title
      isLoading?.let {
        if (it) {
          holder.startSpinner()
        } else {
          holder.stopSpinner()
        }
      }
    }
  }
  //endregion

  //region Summary Cards
  inner class NotificationsSummaryCardAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Item rows of one card; each card holder owns its own instance of this adapter.
     */
    private var adapterRows = listOf<NotificationsSummaryCardRow>()
    private var layoutInflater: LayoutInflater = LayoutInflater.from(context)

    fun update(newAdapterRows: List<NotificationsSummaryCardRow>) {
      val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
        override fun getOldListSize(): Int = adapterRows.size

        override fun getNewListSize(): Int = newAdapterRows.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
          val oldRow = adapterRows[oldItemPosition]
          val newRow = newAdapterRows[newItemPosition]
          // Two rows with the same type and title, such as two alerts whose type yields the same
          // title, count as the same item, and their contents then decide whether that item is
          // rebound.
          return oldRow.rowType == newRow.rowType && oldRow.title == newRow.title
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
          // Contents are compared with ==, and that result decides whether DiffUtil rebinds an
          // existing item.
          return adapterRows[oldItemPosition] == newAdapterRows[newItemPosition]
        }
      })
      this.adapterRows = newAdapterRows
      diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
      return adapterRows.size
    }

    override fun getItemViewType(position: Int): Int {
      return adapterRows[position].rowType.id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      return when (viewType) {
        NotificationsSummaryCardRowType.EditItemRow.id -> {
          val binding = RowLabelSelectableBinding.inflate(layoutInflater, parent, false)
          ViewHolderLabelSelectable(binding)
        }
        // Contact and email marketing toggles use the same holder class and layout, but keep
        // separate view type ids.
        NotificationsSummaryCardRowType.ContactPreferenceToggleItemRow.id -> {
          val binding =
            RowNotificationBrandedToggleViewItemBinding.inflate(layoutInflater, parent, false)
          NotificationBrandToggleItemViewHolder(binding)
        }
        NotificationsSummaryCardRowType.EmailMarketingToggleItemRow.id -> {
          val binding =
            RowNotificationBrandedToggleViewItemBinding.inflate(layoutInflater, parent, false)
          NotificationBrandToggleItemViewHolder(binding)
        }
        NotificationsSummaryCardRowType.AlertItemRow.id -> {
          val binding = RowLabelSubtitleBinding.inflate(layoutInflater, parent, false)
          ViewHolderLabelSubtitle(binding)
        }
        NotificationsSummaryCardRowType.ActionRow.id -> {
          val binding = RowActionButtonBorderlessBinding.inflate(layoutInflater, parent, false)
          ViewHolderActionButtonBorderless(binding)
        }
        else -> {
          // Unknown view types fall back to a footer holder, which no bind branch below handles.
          val binding = RowMenuItemFooterBinding.inflate(layoutInflater, parent, false)
          ViewHolderFooter(binding)
        }
      }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      val row = adapterRows[position]
      when (row.rowType) {
        NotificationsSummaryCardRowType.EditItemRow -> {
          if (holder is ViewHolderLabelSelectable) {
            bindEditItemRow(
              holder = holder,
              title = row.title,
              onClickListener = row.onClickListener
            )
          }
        }
        NotificationsSummaryCardRowType.ContactPreferenceToggleItemRow -> {
          if (holder is NotificationBrandToggleItemViewHolder) {
            bindContactPreferenceToggleItemRow(
              holder = holder,
              notificationOption = row.notificationOption
            )
          }
        }
        NotificationsSummaryCardRowType.EmailMarketingToggleItemRow -> {
          if (holder is NotificationBrandToggleItemViewHolder) {
            bindEmailMarketingToggleItemRow(
              holder = holder,
              optInMessage = row.optInMessage
            )
          }
        }
        NotificationsSummaryCardRowType.AlertItemRow -> {
          if (holder is ViewHolderLabelSubtitle) {
            bindAlertItemRow(
              holder = holder,
              title = row.title,
              subtitle = row.subtitle,
              onClickListener = row.onClickListener
            )
          }
        }
        NotificationsSummaryCardRowType.ActionRow -> {
          if (holder is ViewHolderActionButtonBorderless) {
            bindActionRow(
              holder = holder,
              title = row.title,
              onClickListener = row.onClickListener
            )
          }
        }
      }
    }

    private fun bindEditItemRow(
      holder: ViewHolderLabelSelectable,
      title: String?,
      onClickListener: View.OnClickListener?
    ) {
      holder.title.text = title
      // Passing the row's listener, possibly null, replaces any listener left by a previous bind
      // of this recycled view.
      holder.itemView.setOnClickListener(onClickListener)
    }

    /**
     * Shows the option's title and subtitle, hiding whichever is blank, and wires the toggle to
     * write changes back through the view model.
     */
    private fun bindContactPreferenceToggleItemRow(
      holder: NotificationBrandToggleItemViewHolder,
      notificationOption: NotificationOption?
    ) {
      notificationOption?.let { option ->
        if (option.title.isNullOrBlank()) {
          holder.row_title.hide()
        } else {
          holder.row_title.show()
          holder.row_title.text = option.title
        }

        // A rich subtitle is parsed as HTML in legacy mode and takes precedence; the plain
        // subtitle is used only when no rich one exists.
        var subtitle: CharSequence? = option.richSubTitle?.let {
          HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        subtitle = subtitle ?: option.subtitle
        if (subtitle.isNullOrBlank()) {
          holder.row_subtitle.hide()
        } else {
          holder.row_subtitle.show()
          holder.row_subtitle.text = subtitle
          // Links in the subtitle open through NavigationManager instead of the text view's
          // default handling.
          holder.row_subtitle.handleUrlClicks {
            // Clicking a malformed url does nothing.
            val uri = try { URI(it) } catch (e: URISyntaxException) { return@handleUrlClicks }
            NavigationManager.instance.navigateURI(
              context = context,
              uri = uri
            )
          }
        }

        // Drop the listener of a previously bound option before restoring the state
        holder.row_toggle.setOnCheckedChangeListener(null)
        // Setting isChecked while no listener is attached stops the rebind from sending the stored
        // value back to the view model as a user change.
        holder.row_toggle.isChecked = option.on
        holder.row_toggle.setOnCheckedChangeListener { view, isOn ->
          option.on = isOn
          notificationsViewModel.updateNotificationOption(option)
        }
        ViewCompat.setAccessibilityDelegate(
          holder.row_toggle,
          object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
              host: View,
              info: AccessibilityNodeInfoCompat
            ) {
              super.onInitializeAccessibilityNodeInfo(host, info)
              // Announces the option's title for the switch; a null title leaves the description
              // null.
              info.contentDescription = option.title
            }
          }
        )
      }
    }

    /**
     * Same binding as the contact preference toggle, except it reads an opt-in message and reports
     * changes through updateOptInMessage.
     */
    private fun bindEmailMarketingToggleItemRow(
      holder: NotificationBrandToggleItemViewHolder,
      optInMessage: OptInMessage?
    ) {
      optInMessage?.let { option ->
        if (option.title.isNullOrBlank()) {
          holder.row_title.hide()
        } else {
          holder.row_title.show()
          holder.row_title.text = option.title
        }

        var subtitle: CharSequence? = option.richSubTitle?.let {
          HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        subtitle = subtitle ?: option.subtitle
        if (subtitle.isNullOrBlank()) {
          holder.row_subtitle.hide()
        } else {
          holder.row_subtitle.show()
          holder.row_subtitle.text = subtitle
          holder.row_subtitle.handleUrlClicks {
            // Clicking a malformed url does nothing.
            val uri = try { URI(it) } catch (e: URISyntaxException) { return@handleUrlClicks }
            NavigationManager.instance.navigateURI(
              context = context,
              uri = uri
            )
          }
        }

        // Drop the listener of a previously bound message before restoring the state
        holder.row_toggle.setOnCheckedChangeListener(null)
        holder.row_toggle.isChecked = option.on
        holder.row_toggle.setOnCheckedChangeListener { view, isOn ->
          option.on = isOn
          // Failures of this update reach the fragment through the updateOptInMessageError
          // observer.
          notificationsViewModel.updateOptInMessage(option)
        }
        ViewCompat.setAccessibilityDelegate(
          holder.row_toggle,
          object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
              host: View,
              info: AccessibilityNodeInfoCompat
            ) {
              super.onInitializeAccessibilityNodeInfo(host, info)
              info.contentDescription = option.title
            }
          }
        )
      }
    }

    private fun bindAlertItemRow(
      holder: ViewHolderLabelSubtitle,
      title: String?,
      subtitle: String?,
      onClickListener: View.OnClickListener?
    ) {
      // Alert rows carry the alert description as subtitle, built earlier in alertRows.
      holder.title.text = title
      holder.subtitle.text = subtitle
      holder.itemView.setOnClickListener(onClickListener)
    }

    private fun bindActionRow(
      holder: ViewHolderActionButtonBorderless,
      title: String?,
      onClickListener: View.OnClickListener?
    ) {
      holder.buttonAction.text = title
      // The listener goes on the button, not the row view, so only the button reacts to taps.
      holder.buttonAction.setOnClickListener(onClickListener)
    }
  }

  /**
   * Card holding the email rows in its own nested list; created by the outer adapter and refreshed
   * by the email observer.
   */
  inner class ViewHolderEmailAddressCard(binding: RowCardRecyclerBinding) :
    BaseRecyclerViewHolder(binding.root) {

    private val recyclerView = binding.recyclerView
    private val emailAddressCardAdapter =
      NotificationsSummaryCardAdapter(binding.recyclerView.context)

    init {
      recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
      recyclerView.adapter = emailAddressCardAdapter
      // Only the nested list container is excluded from accessibility; with NO rather than
      // NO_HIDE_DESCENDANTS its rows stay reachable.
      recyclerView.importantForAccessibility =
        View.IMPORTANT_FOR_ACCESSIBILITY_NO
      // Fills the card from the fragment's current emails at creation, since the outer bind does
      // not.
      update(getEmailAddressCardRowsToShow())
    }

    fun update(newRows: List<NotificationsSummaryCardRow>) {
      emailAddressCardAdapter.update(newAdapterRows = newRows)
    }
  }

  /**
   * Card holding the single phone edit row; its init reads primaryPhoneNumber at creation time.
   */
  inner class ViewHolderPrimaryPhoneNumberCard(binding: RowCardRecyclerBinding) :
    BaseRecyclerViewHolder(binding.root) {

    private val recyclerView = binding.recyclerView
    private val primaryPhoneNumberCardAdapter =
      NotificationsSummaryCardAdapter(binding.recyclerView.context)

    init {
      recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
      recyclerView.adapter = primaryPhoneNumberCardAdapter
      recyclerView.importantForAccessibility =
        View.IMPORTANT_FOR_ACCESSIBILITY_NO
      update(getPrimaryPhoneCardRowsToShow())
    }

    fun update(newRows: List<NotificationsSummaryCardRow>) {
      primaryPhoneNumberCardAdapter.update(newAdapterRows = newRows)
    }
  }

  /**
   * Opens a popup of phone actions anchored to the tapped row, aligned to its end edge; each item
   * forwards to the profile callback.
   */
  private val phoneAccessoryClickListener = View.OnClickListener { view ->
    view?.let {
      val popup = PopupMenu(requireActivity(), view)
      popup.gravity = Gravity.END
      popup.menuInflater.inflate(R.menu.menu_phone_numbers, popup.menu)
      popup.setOnMenuItemClickListener { menuItem ->
        menuItem?.let {
          when (menuItem.itemId) {
            R.id.menu_select_phone_number -> {
              callbackProfile?.selectPhoneNumber()
            }
            R.id.menu_add_phone_number -> {
              callbackProfile?.showAddNewNumber(true)
            }
            R.id.menu_dont_have_phone_number -> {
              // Passing null clears the primary phone number.
              callbackProfile?.updatePrimaryPhoneNumber(null)
            }
            else -> {

            }
          }
        }
        // Returns true for every item, including ids not handled above, so every click counts as
        // consumed.
        return@setOnMenuItemClickListener true
      }
      popup.show()
    }
  }

  /**
   * Card holding the contact preference toggles; until options arrive its initial rows are empty.
   */
  inner class ViewHolderContactCard(binding: RowCardRecyclerBinding) :
    BaseRecyclerViewHolder(binding.root) {

    private val recyclerView = binding.recyclerView
    private val contactCardAdapter = NotificationsSummaryCardAdapter(binding.recyclerView.context)

    init {
      recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
      recyclerView.adapter = contactCardAdapter
      recyclerView.importantForAccessibility =
        View.IMPORTANT_FOR_ACCESSIBILITY_NO
      update(getContactPreferencesCardRowsToShow())
    }

    fun update(newRows: List<NotificationsSummaryCardRow>) {
      contactCardAdapter.update(newAdapterRows = newRows)
    }
  }

  /**
   * Card holding alert rows plus the add-alert action, filled from the current alerts and site
   * profile.
   */
  inner class ViewHolderAlertsCard(binding: RowCardRecyclerBinding) :
    BaseRecyclerViewHolder(binding.root) {

    private val recyclerView = binding.recyclerView
    private val alertsCardAdapter = NotificationsSummaryCardAdapter(binding.recyclerView.context)

    init {
      recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
      recyclerView.adapter = alertsCardAdapter
      recyclerView.importantForAccessibility =
        View.IMPORTANT_FOR_ACCESSIBILITY_NO
      update(getAlertsCardRowsToShow())
    }

    fun update(newRows: List<NotificationsSummaryCardRow>) {
      alertsCardAdapter.update(newAdapterRows = newRows)
    }
  }

  /**
   * Card holding the email marketing toggles, filled from the current opt-in messages.
   */
  inner class ViewHolderEmailMarketingCard(binding: RowCardRecyclerBinding) :
    BaseRecyclerViewHolder(binding.root) {

    private val recyclerView = binding.recyclerView
    private val emailMarketingCardAdapter = NotificationsSummaryCardAdapter(binding.recyclerView.context)

    init {
      recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
      recyclerView.adapter = emailMarketingCardAdapter
      recyclerView.importantForAccessibility =
        View.IMPORTANT_FOR_ACCESSIBILITY_NO
      update(getEmailMarketingCardRowsToShow())
    }

    fun update(newRows: List<NotificationsSummaryCardRow>) {
      emailMarketingCardAdapter.update(newAdapterRows = newRows)
    }
  }
  //endregion

  companion object {
    const val TAG = "NotificationsSummaryFragment"
    /**
     * Returns a fragment with an empty argument bundle; nothing reads arguments in this class.
     */
    fun newInstance(): NotificationsSummaryFragment {
      val fragment = NotificationsSummaryFragment()
      val args = Bundle()
      fragment.arguments = args
      return fragment
    }
  }

  /**
   * Implemented by the host context to handle taps on an existing alert row and on the add-alert
   * action.
   */
  interface NotificationSummaryCallback {
    fun onClickedAlert(alert: NotificationAlert)
    fun onClickedAddNewAlert()
  }
}
