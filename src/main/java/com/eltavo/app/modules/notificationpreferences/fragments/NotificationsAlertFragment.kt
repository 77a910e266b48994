/*
 * Lets the user add, edit or delete one notification alert through a two-level list. An outer
 * RecyclerView holds headers, cards, buttons and notes, and each of its three card rows holds an
 * inner RecyclerView of form rows. The alert taken from the arguments is copied into `alert`, and
 * every spinner listener, picker and toggle edits that copy in place and then reruns
 * checkAlertValidity. checkAlertValidity pushes a changed result to the view model, whose
 * isValidAlert observer stores it and rebuilds the outer rows, so the action button turns on or
 * off. Rows are built only once the site, user and financial profiles have all arrived, and add,
 * update and delete results are reported to the host's callback.
 */
package com.eltavo.app.modules.notificationpreferences.fragments

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CompoundButton

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.adapters.AccountPickerAdapter
import com.eltavo.app.adapters.BaseRecyclerViewHolder
import com.alvetec.rdcframework.model.NoSelectionSpinnerAdapter
import com.eltavo.app.adapters.PFArrayAdapter
import com.eltavo.app.adapters.ViewHolderAccountPicker
import com.eltavo.app.adapters.ViewHolderActionButton
import com.eltavo.app.adapters.ViewHolderActionButtonDestructive
import com.eltavo.app.adapters.ViewHolderCardHeaderLabel
import com.eltavo.app.adapters.ViewHolderCardLabelBelow
import com.eltavo.app.adapters.ViewHolderDatePicker
import com.eltavo.app.adapters.ViewHolderDaysPicker
import com.eltavo.app.adapters.ViewHolderEditAmount
import com.eltavo.app.adapters.ViewHolderFooter
import com.eltavo.app.adapters.ViewHolderLabelSubtitle
import com.eltavo.app.adapters.ViewHolderLabelSwitch
import com.eltavo.app.adapters.ViewHolderSpinner
import com.eltavo.app.databinding.FragmentNotificationsAlertBinding
import com.eltavo.app.databinding.RowAccountSpinnerBinding
import com.eltavo.app.databinding.RowActionButtonBinding
import com.eltavo.app.databinding.RowActionButtonDestructiveBinding
import com.eltavo.app.databinding.RowCardHeaderLabelBinding
import com.eltavo.app.databinding.RowCardLabelBelowBinding
import com.eltavo.app.databinding.RowCardRecyclerBinding
import com.eltavo.app.databinding.RowEditAmountBinding
import com.eltavo.app.databinding.RowEditDateBinding
import com.eltavo.app.databinding.RowEditDaysBinding
import com.eltavo.app.databinding.RowEditSpinnerBinding
import com.eltavo.app.databinding.RowLabelSubtitleBinding
import com.eltavo.app.databinding.RowLabelSwitchBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.enums.AlertFrequency
import com.eltavo.app.enums.AlertTransactionOptions
import com.eltavo.app.enums.AlertType
import com.eltavo.app.enums.Mode
import com.eltavo.app.interfaces.IAlertDialogCallback
import com.eltavo.app.models.Account
import com.eltavo.app.models.AddAlert
import com.eltavo.app.models.FinancialProfile
import com.eltavo.app.models.NotificationAlert
import com.eltavo.app.models.SiteProfile
import com.eltavo.app.models.UserProfile
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.utils.DateUtil
import com.eltavo.app.utils.NotificationAlertUtils
import com.eltavo.app.utils.observeOnce

import java.util.Date
import kotlin.math.min

/**
 * Holds all form state for the screen; the inner holder and adapter classes are inner classes so
 * they can read and edit this state directly.
 */
class NotificationsAlertFragment : NotificationsBaseFragment() {
    /**
     * Left null when the host does not implement NotificationsAlertCallback; every use goes
     * through ?., so add, update and delete results then reach no one.
     */
    private var callback: NotificationsAlertCallback? = null
    /**
     * Filled by the data manager observers in onViewCreated; populateData returns early until all
     * three are non-null.
     */
    private var siteProfile: SiteProfile? = null
    private var userProfile: UserProfile? = null
    private var financialProfile: FinancialProfile? = null

    /**
     * Delivery flags recomputed in populateData for the current alert type; checkAlertValidity
     * reads the email and text flags.
     */
    private var isEmailAllowed = false
    private var isPushAllowed = false
    private var isTextExist = false
    private var isTextAllowed = false
    /**
     * Last validity value received from the view model. checkAlertValidity compares against it so
     * it pushes only changes, and the outer adapter uses it to enable the action button and to
     * detect when every row must rebind.
     */
    internal var isValidAlert = false

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: NotificationsAlertAdapter
    /**
     * Set when the outer adapter creates the options card holder; listeners and pickers use it to
     * refresh the option rows after an edit. It stays null when the alert type needs no account,
     * because that card is then never listed.
     */
    internal var optionsCard: ViewHolderOptionsCard? = null
    /**
     * Source lists for the spinners. Spinner position p maps to item p - 1 of these lists, because
     * the listeners treat position 0 as no selection; binding and listener must read the same list
     * in the same order.
     */
    private var accountsList: List<Account> = listOf()
    private var frequencyList: List<AlertFrequency> = listOf()
    private var transactionTypeList: List<AlertTransactionOptions> = listOf()

    /**
     * Read from arguments in onCreate. Edit adds the delete button and makes the action button
     * send an update instead of an add.
     */
    var mode: Mode = Mode.Add
    /**
     * The working copy edited by the form; originalAlert keeps a separate copy so a failed update
     * can roll the form back.
     */
    lateinit var alert: NotificationAlert
    private lateinit var originalAlert: NotificationAlert

    /**
     * Derived from the alert type in populateData. They decide whether the options card is shown
     * and which fields are validated and sent.
     */
    private var alertNeedsAccount = true
    private var alertNeedsTriggerValue = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android 13 and above use the type-checked getParcelable, and older versions use the
        // deprecated untyped form. Either way a missing argument throws through !!, and the result
        // is copied so edits never touch the argument object.
        alert = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("NotificationAlert", NotificationAlert::class.java)!!
        } else {
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            arguments?.getParcelable("NotificationAlert") as? NotificationAlert?
        }!!.copy()
        // A second, separate copy serves as the rollback snapshot for the updateAlertError
        // observer.
        originalAlert = alert.copy()

        // newInstance stores the mode as its ordinal under this key, so the two must stay in step;
        // a missing key throws through !!.
        mode = Mode.entries[arguments?.getInt("PlaidLinkMode")!!]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentNotificationsAlertBinding.inflate(inflater, container, false)
        // Setup Fragment
        toolbar()?.title = toolbarTitle()
        recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(activity)

        // LiveData delivers only once the view lifecycle is started, which is after this method
        // has assigned the adapter, so observers that touch the adapter find it set.
        setupViewModelObservers()

        adapter = NotificationsAlertAdapter(mContext)
        recyclerView.adapter = adapter

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each observer stores its profile and retries populateData, so the rows appear when the
        // last of the three arrives and any later change rebuilds them.
        dataManager.siteProfile.observe(viewLifecycleOwner) { siteProfile = it; populateData() }
        dataManager.userProfile.observe(viewLifecycleOwner) { userProfile = it; populateData() }
        dataManager.financialProfile.observe(viewLifecycleOwner) { financialProfile = it; populateData() }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = context as? NotificationsAlertCallback
    }

    /**
     * Every mode other than Add gets the edit title.
     */
    override fun toolbarTitle(): String {
        return when (mode) {
            Mode.Add -> getString(R.string.add_alert)
            else -> getString(R.string.edit_alert)
        }
    }

    private fun setupViewModelObservers() {
        // Deletions and update failures are observed for as long as the view lives. The add and
        // update results and notificationException below are taken once each through observeOnce.
        notificationsViewModel.deleteAlert.observe(viewLifecycleOwner) {
            // Ends the loading started in doDeleteAlert before the host is told the alert is gone.
            stopBlockRefreshing()
            callback?.onDeletedAlert()
        }

        notificationsViewModel.notificationException.observeOnce(viewLifecycleOwner) {
            // !! throws if a null exception value is posted.
            handleBasicException(it!!)
        }

        notificationsViewModel.addAlert.observeOnce(viewLifecycleOwner) {
            stopBlockRefreshing()
            callback?.onAddedNewAlert()
        }

        notificationsViewModel.updateAlert.observeOnce(viewLifecycleOwner) {
            stopBlockRefreshing()
            callback?.onUpdatedAlert()
        }

        notificationsViewModel.updateAlertError.observe(viewLifecycleOwner) {
            // Rolls the working copy back to the snapshot from onCreate, so toggles and pickers
            // changed before the failed update are undone. populateData recomputes validity for
            // the restored values, and notifyDataSetChanged rebinds every row, including the inner
            // cards, to show them.
            alert = originalAlert.copy()
            stopBlockRefreshing()
            populateData()
            adapter.notifyDataSetChanged()
            handleBasicException(it)
        }

        notificationsViewModel.notificationOptions.observeOnce(viewLifecycleOwner) {
            // Rebuilds the rows once the options arrive; populateData still returns early if a
            // profile is missing.
            populateData()
        }

        notificationsViewModel.isValidAlert.observe(viewLifecycleOwner) {
            // Stores the value that checkAlertValidity pushed, then rebuilds the rows so the
            // button's enabled state follows it. populateData calls checkAlertValidity again, but
            // the result now matches isValidAlert and nothing is pushed, which ends the cycle.
            isValidAlert = it
            populateData()
        }
    }

    /**
     * Recomputes all type-dependent state, checks validity, fills the spinner lists and then gives
     * fresh rows to the outer adapter. The needs-account and delivery flags must be set before
     * checkAlertValidity and getRowsToShow read them.
     */
    private fun populateData() {
        // Any missing profile stops the rebuild; a later observer call will retry.
        val siteProfile = siteProfile ?: return
        val userProfile = userProfile ?: return
        val financialProfile = financialProfile ?: return

        alertNeedsAccount = NotificationAlertUtils.alertNeedsAccount(alert.alertType)
        alertNeedsTriggerValue = NotificationAlertUtils.alertNeedsTriggerValue(alert.alertType)

        isEmailAllowed = notificationsViewModel.doesEmailDeliveryExist(siteProfile, alert.alertType)
        isTextExist = notificationsViewModel.doesTextDeliveryExist(siteProfile, alert.alertType)
        isTextAllowed = notificationsViewModel.isTextAllowed(userProfile)
        isPushAllowed = notificationsViewModel.doesPushDeliveryExist(siteProfile, alert.alertType)

        checkAlertValidity()

        accountsList = NotificationAlertUtils.alertAccounts(alert.alertType, financialProfile)
        frequencyList = AlertFrequency.entries
        // Transaction options are listed in reverse enum order; the binding and the listener both
        // index this reversed list, so positions stay consistent.
        transactionTypeList = AlertTransactionOptions.entries.reversed()

        adapter.update(getRowsToShow())
    }

    /**
     * Builds the outer list in fixed order: description header and card; options header and card
     * when an account is needed; alerts header and card; an optional text note; the action button;
     * the delete button in Edit mode; and a disclosure note when a site profile exists. Example:
     * editing an account alert whose type offers text that the user may not use yields ten rows.
     */
    private fun getRowsToShow(): List<NotificationsAlertRow> {
        val rows = mutableListOf<NotificationsAlertRow>()
        // The header and the description card share one title string; the card's own content comes
        // from getDescriptionCardRows.
        rows.add(NotificationsAlertRow(NotificationsAlertRowType.HeaderRow, getString(R.string.alert_description)))
        rows.add(NotificationsAlertRow(NotificationsAlertRowType.DescriptionCardRow, getString(R.string.alert_description)))
        if (alertNeedsAccount) {
            rows.add(NotificationsAlertRow(NotificationsAlertRowType.HeaderRow, getString(R.string.options)))
            rows.add(NotificationsAlertRow(NotificationsAlertRowType.OptionsCardRow, getString(R.string.options)))
        }
        rows.add(NotificationsAlertRow(NotificationsAlertRowType.HeaderRow, getString(R.string.alerts)))
        rows.add(NotificationsAlertRow(NotificationsAlertRowType.AlertsCardRow, getString(R.string.alerts)))

        // Adds a note asking the user to enable text alerts only when the type offers text
        // delivery but the user profile does not allow it. If either profile is missing the chain
        // yields null, which is not true, so no note is added.
        if (userProfile?.let { up -> siteProfile?.let { sp -> notificationsViewModel.doesTextDeliveryExist(sp, alert.alertType) && !notificationsViewModel.isTextAllowed(up) } } == true) {
            rows.add(NotificationsAlertRow(NotificationsAlertRowType.DescriptionRow, getString(R.string.enable_text_alerts)))
        }

        rows.add(NotificationsAlertRow(NotificationsAlertRowType.AddUpdateButton, getString(if (mode == Mode.Edit) R.string.update_alert else R.string.add_alert)))

        if (mode == Mode.Edit) {
            rows.add(NotificationsAlertRow(NotificationsAlertRowType.DeleteButton, getString(R.string.delete_alert)))
        }

        siteProfile?.let {
            rows.add(NotificationsAlertRow(NotificationsAlertRowType.DescriptionRow, NotificationAlertUtils.alertDisclosure(requireActivity(), it)))
        }

        return rows
    }

    /**
     * Yields one title and subtitle row for the alert type, or no rows before the site profile is
     * set.
     */
    private fun getDescriptionCardRows(): List<NotificationsAlertCardRow> {
        val rows = mutableListOf<NotificationsAlertCardRow>()

        siteProfile?.let {
            val title = NotificationAlertUtils.title(alert.alertType, it)
            val subTitle = NotificationAlertUtils.subTitle(alert.alertType, it)

            rows.add(NotificationsAlertCardRow(NotificationsAlertCardRowType.AlertDescriptionRow, title, subTitle))
        }
        return rows
    }

    /**
     * Rows depend on the alert type. The account spinner always comes first, balance update alerts
     * add frequency and start date, transaction alerts add a transaction type spinner, and types
     * needing a trigger value add a day picker or an amount field. An alert that is a balance
     * update and also needs a trigger value would therefore get four rows.
     */
    internal fun getOptionsCardRows(): List<NotificationsAlertCardRow> {
        val rows = mutableListOf<NotificationsAlertCardRow>()

        // Computed once here and shared by the frequency row and the amount parsed in
        // customSetRow.
        val triggerValueDescription = NotificationAlertUtils.alertTriggerValueDescription(mContext, alert)

        rows.add(accountSpinnerRow())

        if (NotificationAlertUtils.isBalanceUpdateAlert(alert.alertType)) {
            rows.add(frequencySpinnerRow(triggerValueDescription))
            rows.add(startingDateRow())
        }

        if (NotificationAlertUtils.isTransactionAlertType(alert.alertType)) {
            rows.add(transactionTypeSpinnerRow())
        }

        if (alertNeedsTriggerValue) {
            rows.add(customSetRow(triggerValueDescription))
        }

        return rows
    }

    /**
     * The subtitle shows available credit for a debt account and available balance otherwise. It
     * stays null when no account is chosen or the id is not found, and bindAccountSpinnerRow then
     * hides the subtitle.
     */
    private fun accountSpinnerRow(): NotificationsAlertCardRow {
        var availableBalance: String? = null
        alert.accountId?.let { accountId ->
            dataManager.financialProfile.value.let {
                AccountUtils.getAccount(it, accountId)?.let { account ->
                    availableBalance = if (account.isDebtAccount()) {
                        getString(R.string.available_credit_display, account.availableCreditDisplayable())
                    } else {
                        getString(R.string.available_balance_display, account.availableBalanceDisplayable())
                    }
                }
            }
        }
        return NotificationsAlertCardRow(NotificationsAlertCardRowType.AccountSpinnerRow, getString(R.string.account_title), availableBalance)
    }

    private fun frequencySpinnerRow(triggerValueDescription: String?): NotificationsAlertCardRow {
        // Falls back to the set-frequency prompt when the description is null or empty.
        val buttonTitle = if (triggerValueDescription.isNullOrEmpty()) getString(R.string.set_frequency) else triggerValueDescription
        return NotificationsAlertCardRow(NotificationsAlertCardRowType.FrequencySpinnerRow, getString(R.string.frequency), buttonTitle)
    }

    private fun startingDateRow(): NotificationsAlertCardRow {
        return NotificationsAlertCardRow(NotificationsAlertCardRowType.SelectDateRow, getString(R.string.starting))
    }

    private fun transactionTypeSpinnerRow(): NotificationsAlertCardRow {
        // A null transaction type shows the set prompt; otherwise the text comes from
        // NotificationAlertUtils for the current value.
        val buttonTitle = if (alert.transactionType == null) getString(R.string.set_transaction_type) else NotificationAlertUtils.alertTransactionType(mContext, alert)
        return NotificationsAlertCardRow(NotificationsAlertCardRowType.TransactionTypeSpinnerRow, getString(R.string.transaction_type), buttonTitle)
    }

    private fun customSetRow(triggerValueDescription: String?): NotificationsAlertCardRow {
        val title = NotificationAlertUtils.alertValueFloatLabel(alert.alertType)
        // The four types listed below take a whole number of days and get the day picker; every
        // other type gets an amount field.
        val value = when (AlertType.fromInt(alert.alertType)) {
            AlertType.PaymentDue,
            AlertType.MaturityDate,
            AlertType.PaymentOverdue,
            AlertType.VisaPaymentReminder -> true
            else -> false
        }
        return if (!value) {
            // The amount is parsed back from the trigger value description text. It stays null
            // when that text is null or empty, so the field is left blank.
            val editAmount = if (triggerValueDescription == null || triggerValueDescription.isEmpty()) null else CurrencyUtil.parseCurrency(triggerValueDescription)
            NotificationsAlertCardRow(NotificationsAlertCardRowType.EditAmountRow, title, amount = editAmount)
        } else {
            NotificationsAlertCardRow(NotificationsAlertCardRowType.SelectDaysRow, title)
        }
    }

    /**
     * Adds one toggle for each delivery channel the site offers for this type. Each toggle writes
     * its channel into alert and reruns checkAlertValidity, so flipping email or text can enable
     * or disable the action button.
     */
    private fun getAlertsCardRows(): List<NotificationsAlertCardRow> {
        val rows = mutableListOf<NotificationsAlertCardRow>()

        siteProfile?.let {
            // email
            if (notificationsViewModel.doesEmailDeliveryExist(it, alert.alertType)) {
                rows.add(
                    NotificationsAlertCardRow(
                        NotificationsAlertCardRowType.ToggleItemRow,
                        getString(R.string.email),
                        toggled = alert.email == true,
                        onCheckChangedListener = { _, isChecked ->
                        alert.email = isChecked
                            checkAlertValidity()
                        }
                    )
                )
            }

            // text
            userProfile?.let { up ->
                if (notificationsViewModel.doesTextDeliveryExist(it, alert.alertType) && notificationsViewModel.isTextAllowed(up)) {
                    rows.add(
                        NotificationsAlertCardRow(
                            NotificationsAlertCardRowType.ToggleItemRow,
                            getString(R.string.text),
                            toggled = alert.text == true,
                            onCheckChangedListener = { _, isChecked ->
                            alert.text = isChecked
                                checkAlertValidity()
                            }
                        )
                    )
                }
            }

            // push notification
            if (notificationsViewModel.doesPushDeliveryExist(it, alert.alertType)) {
                // The push row is listed only while alert.push is true.
                if (alert.push == true) {
                    rows.add(
                        NotificationsAlertCardRow(
                            NotificationsAlertCardRowType.ToggleItemRow,
                            getString(R.string.push),
                            toggled = (alert.push == true),
                            onCheckChangedListener = { _, isChecked ->
                            alert.push = isChecked
                                checkAlertValidity()
                            }
                        )
                    )
                }
            }
        }

        return rows
    }

    /**
     * Position 0 is ignored, and position p picks accountsList[p - 1]. Binding calls setSelection,
     * which can fire this listener, so nothing happens when the picked id already matches
     * alert.accountId. Otherwise the id is stored, validity is rechecked and the option rows are
     * rebuilt so the balance subtitle follows the new account.
     */
    val accountItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            if (position < 1) return

            accountsList.let {
                it[position - 1].let { account ->
                    if (account.accountId != alert.accountId) {
                        alert.accountId = account.accountId
                        checkAlertValidity()
                        optionsCard?.update(getOptionsCardRows(), alert)
                    }
                }
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Uses the same position rule as the account listener and writes the chosen frequency value
     * into alert.schedule, skipping the update when it already matches.
     */
    val frequencyItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            if (position < 1) return

            frequencyList.let {
                it[position - 1].let { frequency ->
                    if (frequency.value != alert.schedule) {
                        alert.schedule = frequency.value
                        checkAlertValidity()
                        optionsCard?.update(getOptionsCardRows(), alert)
                    }
                }
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Uses the same rule against the reversed transactionTypeList and writes
     * alert.transactionType.
     */
    val transactionTypeItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            if (position < 1) return

            transactionTypeList.let {
                it[position - 1].let { transactionOption ->
                    if (transactionOption.value != alert.transactionType) {
                        alert.transactionType = transactionOption.value
                        checkAlertValidity()
                        optionsCard?.update(getOptionsCardRows(), alert)
                    }
                }
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Does nothing once the fragment has no activity; otherwise it starts the blocking loader,
     * which the addAlert observer ends.
     */
    private fun didPressAdd() {
        activity?.let {
            val addAlert = createAddAlert()

            // update loading
            startBlockRefreshing()

            notificationsViewModel.addAlert(addAlert)
        }
    }

    /**
     * Copies only the fields that apply to the alert type: schedule and next date for balance
     * updates, the account when needed, the trigger value when needed, and the transaction type
     * for transaction alerts. Null email or text flags are sent as false. The same body serves
     * both add and update.
     */
    private fun createAddAlert(): AddAlert {
        val addAlert = AddAlert(alert.alertType, alert.email ?: false, alert.text ?: false)

        // check schedule
        if (NotificationAlertUtils.isBalanceUpdateAlert(alert.alertType)) {
            addAlert.schedule = alert.schedule
            addAlert.nextDate = alert.nextDate
        }

        // check accountId
        if (alertNeedsAccount) {
            addAlert.accountId = alert.accountId
        }

        // check triggerValue
        if (alertNeedsTriggerValue) {
            addAlert.triggerValue = alert.triggerValue
        }

        if (NotificationAlertUtils.isTransactionAlertType(alert.alertType)) {
            addAlert.transactionType = alert.transactionType
        }
        return addAlert
    }

    /**
     * Requires an attached activity and a non-null id. The loader starts before the request; the
     * updateAlert observer ends it, or updateAlertError rolls the form back.
     */
    private fun didPressUpdate(alertId: String?) {
        if (activity != null && alertId != null) {
            val addAlert = createAddAlert()
            // update loading
            startBlockRefreshing()
            alert.alertId?.let { alertId ->
                notificationsViewModel.updateAlert(alertId, addAlert)
            }
        }
    }

    /**
     * Asks for confirmation in a yes/no dialog titled with the alert's name. Only the positive
     * button deletes; the other two only dismiss. Nothing is shown before the site profile is
     * loaded.
     */
    private fun didPressDelete() {
        activity?.let { activity ->
            siteProfile?.let { siteProfile ->
                AlertUtils.showYesNoDialog(activity, getString(R.string.delete_alert_title), NotificationAlertUtils.title(alert.alertType, siteProfile), getString(R.string.delete), getString(R.string.cancel), object : IAlertDialogCallback {
                    override fun negativeButtonClicked(dialog: DialogInterface?, which: Int) {
                        dialog?.dismiss()
                    }

                    override fun cancelButtonClicked(dialog: DialogInterface?, which: Int) {
                        dialog?.dismiss()
                    }

                    override fun positiveButtonClicked(dialog: DialogInterface?, which: Int) {
                        doDeleteAlert()
                    }

                    override fun didShowAlert() {}
                })
            }
        }
    }

    /**
     * Skips the request when the id is null or empty. Otherwise it starts the loader, which the
     * deleteAlert observer stops before telling the host.
     */
    private fun doDeleteAlert() {
        activity?.let {
            alert.alertId?.let { unwrappedAlertId ->
                if (unwrappedAlertId.isNotEmpty()) {
                    // update loading
                    startBlockRefreshing()
                    alert.alertId?.let { alertId ->
                        notificationsViewModel.deleteAlert(alertId)
                    }
                }
            }
        }
    }

    /**
     * An alert is valid when every field its type requires is set and email or text will be sent.
     * Email counts only if the site offers it; text counts only if the site offers it and the user
     * allows it; push plays no part. Example: for a type needing only an account and a transaction
     * type, with both set and text on and allowed, the alert is valid even with email off. With
     * both email and text off it is invalid whatever else is set.
     */
    internal fun checkAlertValidity() {
        var isValid = true
        val isBalanceAlert = NotificationAlertUtils.isBalanceUpdateAlert(alert.alertType)
        val isTransactionAlert = NotificationAlertUtils.isTransactionAlertType(alert.alertType)

        // check if valid alert
        if (isBalanceAlert && (alert.schedule == null || alert.nextDate == null)) {
            isValid = false
        }

        if (isTransactionAlert) {
            if (alert.transactionType == null) {
                isValid = false
            }
        }

        // validate account
        if (alertNeedsAccount) {
            if (alert.accountId == null) isValid = false
        }

        // validate custom
        if (alertNeedsTriggerValue) {
            if (alert.triggerValue == null) isValid = false
        }

        val isSendEmail = isEmailAllowed && alert.email == true
        val isSendText = (isTextExist && isTextAllowed && alert.text == true)
        // Without a deliverable channel the alert is forced invalid regardless of the field
        // checks; in both branches the view model hears only a changed value.
        if (isSendEmail || isSendText) {
            // update viewModel
            if (isValid != isValidAlert) {
                notificationsViewModel.updateIsValidAlert(isValid)
            }
        } else {
            // no delivery method selected
            isValid = false
            // update viewModel
            if (isValid != isValidAlert) {
                notificationsViewModel.updateIsValidAlert(isValid)
            }
        }
    }

    companion object {
        const val TAG = "NotificationsAlertFragment"

        /**
         * Packs the alert and the mode ordinal under the keys onCreate reads; onCreate turns the
         * ordinal back into a Mode by indexing Mode.entries.
         */
        fun newInstance(
            notificationAlert: NotificationAlert,
            mode: Mode
        ): NotificationsAlertFragment {
            val fragment = NotificationsAlertFragment()
            val args = Bundle()
            args.putInt("PlaidLinkMode", mode.ordinal)
            args.putParcelable("NotificationAlert", notificationAlert)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Card showing the alert's title and subtitle in its own inner list. The alert argument goes
     * to the inner adapter, while the rows come from the fragment's current state.
     */
    inner class ViewHolderDescriptionCard(binding: RowCardRecyclerBinding, alert: NotificationAlert?) : BaseRecyclerViewHolder(binding.root) {
        private val recyclerView: RecyclerView = binding.recyclerView
        private var descriptionCardAdapter: NotificationsAlertCardAdapter

        init {
            descriptionCardAdapter = NotificationsAlertCardAdapter(binding.recyclerView.context)

            recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
            recyclerView.adapter = descriptionCardAdapter
            // Only the inner list view itself is excluded from accessibility; its rows stay
            // reachable.
            recyclerView.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
            update(getDescriptionCardRows(), alert)
        }

        fun update(newRows: List<NotificationsAlertCardRow>, alert: NotificationAlert?) {
            descriptionCardAdapter.update(newRows, alert)
        }
    }

    /**
     * Card for the option rows. The fragment keeps the created instance in optionsCard so edits
     * can refresh it without rebinding the outer list.
     */
    inner class ViewHolderOptionsCard(binding: RowCardRecyclerBinding, alert: NotificationAlert?) : BaseRecyclerViewHolder(binding.root) {
        private val recyclerView: RecyclerView = binding.recyclerView
        private var optionsCardAdapter: NotificationsAlertCardAdapter

        init {
            optionsCardAdapter = NotificationsAlertCardAdapter(binding.recyclerView.context)

            recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
            recyclerView.adapter = optionsCardAdapter
            recyclerView.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
            update(getOptionsCardRows(), alert)
        }

        fun update(newRows: List<NotificationsAlertCardRow>, alert: NotificationAlert?) {
            optionsCardAdapter.update(newRows, alert)
        }
    }

    /**
     * Card for the delivery toggles; it gets fresh rows each time the outer adapter binds it.
     */
    inner class ViewHolderAlertsCard(binding: RowCardRecyclerBinding, alert: NotificationAlert?) : BaseRecyclerViewHolder(binding.root) {
        private val recyclerView: RecyclerView = binding.recyclerView
        private var alertsCardAdapter: NotificationsAlertCardAdapter

        init {
            alertsCardAdapter = NotificationsAlertCardAdapter(binding.recyclerView.context)

            recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
            recyclerView.adapter = alertsCardAdapter
            recyclerView.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
            update(getAlertsCardRows(), alert)
        }

        fun update(newRows: List<NotificationsAlertCardRow>, alert: NotificationAlert?) {
            alertsCardAdapter.update(newRows, alert)
        }
    }

    /**
     * Inner adapter shared by the three cards. It maps each card row type to a holder and binds it
     * from the row data and the alert it was last given. The spinner, picker and amount holders
     * feed edits straight back into the fragment's alert.
     */
    inner class NotificationsAlertCardAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var adapterRows: List<NotificationsAlertCardRow> = listOf()
        private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        var alert: NotificationAlert? = null

        fun update(newAdapterRows: List<NotificationsAlertCardRow>, newAlert: NotificationAlert?) {
            // diff the current rows against the new ones
            val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int = adapterRows.size

                override fun getNewListSize(): Int = newAdapterRows.size

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                    adapterRows[oldItemPosition].rowType == newAdapterRows[newItemPosition].rowType

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                    adapterRows[oldItemPosition] == newAdapterRows[newItemPosition] && alert == newAlert
            })
            // Rows and alert are replaced before dispatching, because the adapter reads them when
            // the notifications are handled.
            adapterRows = newAdapterRows
            this.alert = newAlert
            diffResult.dispatchUpdatesTo(this)
        }

        override fun getItemCount(): Int {
            return adapterRows.size
        }

        override fun getItemViewType(position: Int): Int {
            // The view type is the row type id, which onCreateViewHolder switches on.
            return adapterRows[position].rowType.id
        }

        /**
         * Unknown view types fall back to a footer holder. Both spinner row types share one layout
         * but get different selection listeners.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                NotificationsAlertCardRowType.AlertDescriptionRow.id -> {
                    val binding = RowLabelSubtitleBinding.inflate(layoutInflater, parent, false)
                    ViewHolderLabelSubtitle(binding)
                }

                NotificationsAlertCardRowType.AccountSpinnerRow.id -> {
                    val binding = RowAccountSpinnerBinding.inflate(layoutInflater, parent, false)
                    ViewHolderAccountPicker(binding, accountItemSelectedListener)
                }

                NotificationsAlertCardRowType.FrequencySpinnerRow.id -> {
                    val binding = RowEditSpinnerBinding.inflate(layoutInflater, parent, false)
                    ViewHolderSpinner(binding, frequencyItemSelectedListener)
                }

                NotificationsAlertCardRowType.TransactionTypeSpinnerRow.id -> {
                    val binding = RowEditSpinnerBinding.inflate(layoutInflater, parent, false)
                    ViewHolderSpinner(binding, transactionTypeItemSelectedListener)
                }

                NotificationsAlertCardRowType.SelectDateRow.id -> {
                    val binding = RowEditDateBinding.inflate(layoutInflater, parent, false)
                    ViewHolderDatePicker(binding)
                }

                NotificationsAlertCardRowType.SelectDaysRow.id -> {
                    val binding = RowEditDaysBinding.inflate(layoutInflater, parent, false)
                    ViewHolderDaysPicker(binding)
                }

                NotificationsAlertCardRowType.EditAmountRow.id -> {
                    val binding = RowEditAmountBinding.inflate(LayoutInflater.from(context), parent, false)
                    ViewHolderEditAmount(binding, NotificationsAlertCardAmountListener(this, this@NotificationsAlertFragment))
                }

                NotificationsAlertCardRowType.ToggleItemRow.id -> {
                    val binding = RowLabelSwitchBinding.inflate(layoutInflater, parent, false)
                    ViewHolderLabelSwitch(binding)
                }

                else -> {
                    val binding = RowMenuItemFooterBinding.inflate(layoutInflater, parent, false)
                    ViewHolderFooter(binding)
                }
            }
        }

        /**
         * Each branch binds only when the holder class matches, so a mismatched holder is left
         * unbound instead of failing.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = adapterRows[position]
            when (row.rowType) {
                NotificationsAlertCardRowType.AlertDescriptionRow -> {
                    if (holder is ViewHolderLabelSubtitle) {
                        bindAlertDescriptionRow(holder, row.title, row.subtitle)
                    }
                }

                NotificationsAlertCardRowType.AccountSpinnerRow -> {
                    if (holder is ViewHolderAccountPicker) {
                        bindAccountSpinnerRow(holder, row.title, row.subtitle)
                    }
                }

                NotificationsAlertCardRowType.FrequencySpinnerRow -> {
                    if (holder is ViewHolderSpinner) {
                        bindFrequencySpinnerRow(holder, row.title)
                    }
                }

                NotificationsAlertCardRowType.TransactionTypeSpinnerRow -> {
                    if (holder is ViewHolderSpinner) {
                        bindTransactionTypeSpinnerRow(holder, row.title)
                    }
                }

                NotificationsAlertCardRowType.SelectDateRow -> {
                    if (holder is ViewHolderDatePicker) {
                        bindSelectDateRow(holder, row.title)
                    }
                }

                NotificationsAlertCardRowType.SelectDaysRow -> {
                    if (holder is ViewHolderDaysPicker) {
                        bindSelectNumberRow(holder, row.title)
                    }
                }

                NotificationsAlertCardRowType.EditAmountRow -> {
                    if (holder is ViewHolderEditAmount) {
                        bindEditAmountRow(holder, row.title, row.amount)
                    }
                }

                NotificationsAlertCardRowType.ToggleItemRow -> {
                    if (holder is ViewHolderLabelSwitch) {
                        bindToggleItemRow(holder, row.title, row.toggled, row.onCheckChangedListener)
                    }
                }
            }
        }

        private fun bindAlertDescriptionRow(holder : ViewHolderLabelSubtitle, title: String?, subtitle: String?) {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.colorBrand))
            holder.title.text = title
            if (subtitle != null) {
                holder.subtitle.text = subtitle
            }
        }

        /**
         * Builds a fresh account adapter, wrapped in a no-selection adapter, on every bind, then
         * selects the alert's account.
         */
        private fun bindAccountSpinnerRow(holder: ViewHolderAccountPicker, title: String?, subtitle: String?) {
            holder.label.text = title

            val selectedAccountId = alert?.accountId
            val adapter = AccountPickerAdapter(context, accountsList, false, 0)
            adapter.setDropDownViewResource(R.layout.spinner_item_account_picker)
            val nsAdapter = NoSelectionSpinnerAdapter(adapter, R.layout.spinner_item_account_picker_nosel, context)
            holder.spinner.adapter = nsAdapter

            // A null subtitle makes the view INVISIBLE rather than gone, so it keeps its space and
            // the row height stays the same.
            holder.subtitle.text = ""
            if (subtitle != null) {
                holder.subtitle.text = subtitle
                holder.subtitle.visibility = View.VISIBLE
            } else {
                holder.subtitle.visibility = View.INVISIBLE
            }

            // Shifts the account's position up by one past slot 0, which the listener ignores; a
            // null position selects slot 0. Example: the third account, at position 2, is selected
            // as 3, and the listener maps 3 back to accountsList[2].
            val accountPosition = adapter.getPosition(selectedAccountId)
            val selection = if (accountPosition != null) accountPosition + 1 else 0
            holder.spinner.setSelection(selection)

            // compute the width
            val totalMargin = context.resources.getDimensionPixelSize(R.dimen.standard_horizontal_margin) * 2
            val width = context.resources.getDimensionPixelSize(R.dimen.form_account_picker_max_width)
            val maxWidth = min(width, PFApplication.getApplication().windowWidth - totalMargin)
            holder.spinner.dropDownWidth = maxWidth
        }

        private fun bindFrequencySpinnerRow(holder: ViewHolderSpinner, title: String?) {
            holder.label.text = title

            // Spinner entries are the frequency titles in AlertFrequency.entries order, matching
            // frequencyList.
            val frequencyNames = frequencyList.map { context.getString(it.title) }
            val adapter = PFArrayAdapter(context, R.layout.spinner_item_picker, frequencyNames)
            adapter.setDropDownViewResource(R.layout.spinner_item)
            adapter.setWidth(holder.spinner, R.dimen.fontMedium)
            val nsAdapter = NoSelectionSpinnerAdapter(adapter, R.layout.spinner_item_frequency_picker_nosel, context)
            holder.spinner.adapter = nsAdapter

            // Finds the current schedule by its display name, and the increment skips slot 0. If
            // the name is absent and getPosition returns -1, the increment lands on 0, the slot
            // the listener ignores.
            val frequency = AlertFrequency.fromInt(alert?.schedule)?.let { context.getString(it.title) }
            var selection = adapter.getPosition(frequency)
            selection++
            holder.spinner.setSelection(selection)
        }

        private fun bindTransactionTypeSpinnerRow(holder: ViewHolderSpinner, title: String?) {
            holder.label.text = title

            val transactionNames = transactionTypeList.map { context.getString(it.title)}
            val adapter = PFArrayAdapter(context, R.layout.spinner_item_picker, transactionNames)
            adapter.setDropDownViewResource(R.layout.spinner_item)
            adapter.setWidth(holder.spinner, R.dimen.fontMedium)
            val nsAdapter = NoSelectionSpinnerAdapter(adapter, R.layout.spinner_item_transaction_type_picker_nosel, context)
            holder.spinner.adapter = nsAdapter

            // Same lookup for the transaction type, against the reversed list order.
            val name = AlertTransactionOptions.fromInt(alert?.transactionType)?.let { context.getString(it.title) }
            var selection = adapter.getPosition(name)
            selection++
            holder.spinner.setSelection(selection)
        }

        /**
         * nextDate holds seconds since the epoch, so it is multiplied by 1000 for millisecond APIs
         * and divided by 1000 when stored.
         */
        private fun bindSelectDateRow(holder : ViewHolderDatePicker, title: String?) {
            holder.label.text = title

            alert?.let {
                it.nextDate?.let { nextDate ->
                    holder.editField.setText(DateUtil.todayDay(nextDate * 1000, DateUtil.editTextDateFormatter))
                }
            }

            // The picker opens on the stored date only if it is not before today; an earlier or
            // missing date opens on today.
            holder.editField.setOnClickListener {
                val today = DateUtil.todayPlusDays(0)
                var startDate = today
                alert?.nextDate?.let { timeStamp ->
                    if (timeStamp * 1000 >= today.time) {
                        startDate = Date(timeStamp * 1000)
                    }
                }
                holder.showDatePicker(context, startDate, today, null, null) { datePicker, _, _, _ ->
                    if (datePicker != null) {
                        val date = DateUtil.getDateFromDatePicker(datePicker)
                        // Stores seconds, then rechecks validity and refreshes the option rows.
                        alert?.nextDate = date.time / 1000
                        holder.editField.setText(DateUtil.todayDay(date.time, DateUtil.editTextDateFormatter))
                        checkAlertValidity()
                        holder.closeDatePicker()

                        optionsCard?.update(getOptionsCardRows(), alert)
                    }
                }
            }
        }

        /**
         * Shows and edits the trigger value as a whole number of days; toInt drops any fractional
         * part of the stored Double.
         */
        private fun bindSelectNumberRow(holder: ViewHolderDaysPicker, title: String?) {
            holder.label.text = title

            val triggerInt = alert?.let {
                it.triggerValue?.toInt()
            }
            triggerInt?.let {
                holder.editField.setText(getNumberDayString(triggerInt))
            }

            holder.editField.setOnClickListener {
                // The picker offers 1 to 30 and starts at the stored value, or at 1 when none is
                // set. The chosen number is stored back as a Double.
                holder.showNumberPicker(context, triggerInt ?: 1, 1, 30) { number, _, _ ->
                    number?.let {
                        alert?.triggerValue = it.value.toDouble()
                        holder.editField.setText(getNumberDayString(number.value))
                        checkAlertValidity()

                        optionsCard?.update(getOptionsCardRows(), alert)
                    }
                }
            }
        }

        /**
         * Uses the singular string for 1 or less and the plural one above that; for example, 1
         * uses number_day and 7 uses number_days.
         */
        private fun getNumberDayString(number: Int) : String {
            return if (number <= 1) {
                context.getString(R.string.number_day, number)
            } else {
                context.getString(R.string.number_days, number)
            }
        }

        /**
         * Shows the amount formatted as currency; a null amount leaves the field as it was.
         */
        private fun bindEditAmountRow(holder: ViewHolderEditAmount, title: String?, amount: Double?) {
            holder.label.text = title
            amount?.let {
                holder.editAmount.setText(SpannableStringBuilder(CurrencyUtil.formatCurrency(it)))
            }
        }

        /**
         * The listener comes from getAlertsCardRows and writes its channel into the fragment's
         * alert.
         */
        private fun bindToggleItemRow(holder: ViewHolderLabelSwitch, title: String?, toggled: Boolean?, onCheckedChangeListener: CompoundButton.OnCheckedChangeListener?) {
            holder.title.text = title
            holder.switch.isChecked = toggled == true
            holder.switch.setOnCheckedChangeListener(onCheckedChangeListener)
        }
    }

    /**
     * Outer adapter with one holder per NotificationsAlertRow. The three card rows host inner
     * lists, and the action rows call back into the fragment.
     */
    inner class NotificationsAlertAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var adapterRows: List<NotificationsAlertRow> = listOf()
        private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        /**
         * The validity value the rows were last bound with.
         */
        var isValid = false

        fun update(newAdapterRows: List<NotificationsAlertRow>) {
            // diff the current rows against the new ones
            val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int = adapterRows.size

                override fun getNewListSize(): Int = newAdapterRows.size

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                    adapterRows[oldItemPosition].rowType == newAdapterRows[newItemPosition].rowType

                // Rows also count as changed when isValidAlert differs from the value at the last
                // update, so a change in validity rebinds every row and the action button picks up
                // its new enabled state.
                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                    adapterRows[oldItemPosition] == newAdapterRows[newItemPosition] && isValid == isValidAlert
            })
            adapterRows = newAdapterRows
            // Updated only after the diff is computed, because the diff compares against the old
            // value.
            isValid = isValidAlert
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
                NotificationsAlertRowType.HeaderRow.id -> {
                    val binding = RowCardHeaderLabelBinding.inflate(layoutInflater, parent, false)
                    ViewHolderCardHeaderLabel(binding)
                }

                NotificationsAlertRowType.DescriptionCardRow.id -> {
                    val binding = RowCardRecyclerBinding.inflate(layoutInflater, parent, false)
                    ViewHolderDescriptionCard(binding, alert)
                }

                NotificationsAlertRowType.OptionsCardRow.id -> {
                    val binding = RowCardRecyclerBinding.inflate(layoutInflater, parent, false)
                    // Each creation replaces the reference, so optionsCard follows the most
                    // recently created options holder.
                    optionsCard = ViewHolderOptionsCard(binding, alert)
                    optionsCard!!
                }

                NotificationsAlertRowType.AlertsCardRow.id -> {
                    val binding = RowCardRecyclerBinding.inflate(layoutInflater, parent, false)
                    ViewHolderAlertsCard(binding, alert)
                }

                NotificationsAlertRowType.DescriptionRow.id -> {
                    val binding = RowCardLabelBelowBinding.inflate(layoutInflater, parent, false)
                    ViewHolderCardLabelBelow(binding)
                }

                NotificationsAlertRowType.AddUpdateButton.id -> {
                    val binding = RowActionButtonBinding.inflate(layoutInflater, parent, false)
                    // The mode is read at click time, and the alert id comes from the fragment's
                    // current alert.
                    val onClickListener = View.OnClickListener {
                        if (mode == Mode.Edit) {
                            didPressUpdate(alert.alertId)
                        } else {
                            didPressAdd()
                        }
                    }
                    ViewHolderActionButton(binding, onClickListener)
                }

                NotificationsAlertRowType.DeleteButton.id -> {
                    val binding = RowActionButtonDestructiveBinding.inflate(layoutInflater, parent, false)
                    val onClickListener = View.OnClickListener { didPressDelete() }
                    ViewHolderActionButtonDestructive(binding, onClickListener)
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
                NotificationsAlertRowType.HeaderRow -> {
                    if (holder is ViewHolderCardHeaderLabel) {
                        bindHeaderRow(holder, row.title)
                    }
                }

                // The description card fills its rows once, when it is created, and is not
                // refreshed on bind.
                NotificationsAlertRowType.DescriptionCardRow -> {
                    // handled by recyclerView
                }

                // The option and alert cards get fresh rows from the current state on every bind.
                NotificationsAlertRowType.OptionsCardRow -> {
                    if (holder is ViewHolderOptionsCard) {
                        holder.update(getOptionsCardRows(), alert)
                    }
                }

                NotificationsAlertRowType.AlertsCardRow -> {
                    if (holder is ViewHolderAlertsCard) {
                        holder.update(getAlertsCardRows(), alert)
                    }
                }

                NotificationsAlertRowType.DescriptionRow -> {
                    if (holder is ViewHolderCardLabelBelow) {
                        bindDescriptionRow(holder, row.title)
                    }
                }

                NotificationsAlertRowType.AddUpdateButton -> {
                    if (holder is ViewHolderActionButton) {
                        bindAddUpdateButton(holder, row.title)
                    }
                }

                NotificationsAlertRowType.DeleteButton -> {
                    if (holder is ViewHolderActionButtonDestructive) {
                        bindDeleteButton(holder, row.title)
                    }
                }
            }
        }

        private fun bindHeaderRow(holder : ViewHolderCardHeaderLabel, title: String?) {
            holder.title.text = title
        }

        private fun bindDescriptionRow(holder: ViewHolderCardLabelBelow, title: String?) {
            holder.title.text = title
        }

        /**
         * The button is enabled only while the last validity value from the view model is true.
         */
        private fun bindAddUpdateButton( holder: ViewHolderActionButton, title: String?) {
            holder.buttonAction.text = title
            holder.buttonAction.isEnabled = isValidAlert
        }

        private fun bindDeleteButton(holder: ViewHolderActionButtonDestructive, title: String?) {
            holder.buttonAction.text = title
        }
    }
}
