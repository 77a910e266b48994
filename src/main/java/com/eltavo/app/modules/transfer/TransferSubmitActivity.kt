/*
 * Shows a read-only summary of a one-time or recurring transfer or payment, lets the user choose
 * alert options for payments to payees not flagged as on-us, and then creates or updates the
 * payment and hands the outcome to a success or error screen. onCreate reads the screen model from
 * the intent and waits for the site profile before building the adapter, because both the row list
 * and several binds read that profile. getAdapterRows turns the model's current state into an
 * ordered list of row types, and every state change rebuilds that list and diffs it into
 * TransferSubmitAdapter. submit marks the model as Processing, converts it with
 * getTransferDataModel and calls the create or update service; handleResponse or handleFailure
 * then moves the state on and opens the result screen or the ACH limit sheet. The model's
 * submitState and the paymentAlert rules are shared by the switch rows, the row builder and
 * submit.
 */
package com.eltavo.app.modules.transfer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apptentive.com.android.util.isNotNullOrEmpty
import com.eltavo.app.R
import com.eltavo.app.adapters.ViewHolderACHWarningMessage
import com.eltavo.app.adapters.ViewHolderAction2Button
import com.eltavo.app.adapters.ViewHolderDisclaimer
import com.eltavo.app.adapters.ViewHolderFooter
import com.eltavo.app.adapters.ViewHolderLabelCentered
import com.eltavo.app.adapters.ViewHolderLabelLeftRightIcon
import com.eltavo.app.adapters.ViewHolderLabelSwitch
import com.eltavo.app.adapters.ViewHolderLabelTooltipValue
import com.eltavo.app.adapters.ViewHolderLabelValueNoSel
import com.eltavo.app.adapters.ViewHolderSectionHeader
import com.eltavo.app.adapters.ViewHolderSpinnerIconLabel
import com.eltavo.app.databinding.ActivityTransferSubmitBinding
import com.eltavo.app.databinding.RowAchHoldMessageBinding
import com.eltavo.app.databinding.RowHeaderBinding
import com.eltavo.app.databinding.RowLabelCenteredBinding
import com.eltavo.app.databinding.RowLabelLeftRightIconItemBinding
import com.eltavo.app.databinding.RowLabelSwitchBinding
import com.eltavo.app.databinding.RowLabelTooltipValueBinding
import com.eltavo.app.databinding.RowLabelValueNoSelBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.databinding.RowMessageItemBinding
import com.eltavo.app.databinding.RowProgressIndicatorIconLabelBinding
import com.eltavo.app.databinding.RowStdHorizontalBtnsBinding
import com.eltavo.app.enums.MoneyMovementFrequency
import com.eltavo.app.exceptions.ACHLimitsException
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.show
import com.eltavo.app.models.FinancialProfile
import com.eltavo.app.models.PaymentAlert
import com.eltavo.app.models.PaymentRules
import com.eltavo.app.models.SiteProfile
import com.eltavo.app.models.TransferDataModel
import com.eltavo.app.models.TransferResponse
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.modules.notificationpreferences.NotificationsViewModel
import com.eltavo.app.modules.notificationpreferences.NotificationsViewModelFactory
import com.eltavo.app.modules.transfer.fragments.ACHLimitBottomSheet
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.utils.DateUtil
import com.eltavo.app.utils.observeOnce
import com.eltavo.app.utils.SiteProfileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call

/**
 * A secure activity hosting a single RecyclerView whose rows are chosen from TransferSubmitRowType
 * values, with the inner adapter binding each row from this activity's fields.
 */
class TransferSubmitActivity : BaseSecureActivity() {
    /**
     * Screen model taken from the launching intent; its submitState, showAlertRows and payee
     * fields decide which rows getAdapterRows produces, and submit, the header toggle and the
     * failure handler all change it.
     */
    private var dataModel: TransferViewModel.TransferDataModel? = null

    private lateinit var siteProfile: SiteProfile
    /**
     * True when the incoming model already has a paymentId; it routes submit to updatePayment
     * instead of createPayment and relabels the submit button.
     */
    private var inEditMode: Boolean = false
    /**
     * Collects the alert switch choices; it is created with default PaymentRules in onCreate and
     * is sent with the request only for payments to a payee that is not on-us.
     */
    private lateinit var paymentAlert: PaymentAlert

    private lateinit var recyclerView : RecyclerView
    private lateinit var adapter: TransferSubmitAdapter

    /**
     * Value shown by the Confirmation row; handleResponse reads the confirmation number into a
     * local instead.
     */
    private var confirmationNumber: String? = null
    /**
     * Set from the "kIsPromotion" extra; a successful submit then marks the promotion completed
     * through the data manager.
     */
    private var isPromotion: Boolean = false
    /**
     * Decides whether the AlertSendByText row is added; it stays false until the notification
     * options have loaded.
     */
    var isTextAllowed: Boolean = false

    /**
     * Reads the model before inflating so the toolbar title can depend on it, then defers building
     * the list until a site profile is observed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent.extras
        // The intent must carry a model under kDataModel, as intentWithBundle puts it there;
        // without it the cast fails and the activity cannot start.
        val model = bundle?.get(kDataModel) as TransferViewModel.TransferDataModel
        model.let {
            dataModel = it
            if (it.paymentId != null) {
                inEditMode = true
            }
        }
        // The extra key is a literal here, so the launching code has to use the same string.
        isPromotion = intent.getBooleanExtra("kIsPromotion", false)

        val binding = ActivityTransferSubmitBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(true)
        setToolbarTitle(getTransferTitle())

        // The alert object is ready before any row is bound, since the switch rows read and write
        // its rules directly.
        paymentAlert = PaymentAlert(PaymentRules())
        paymentAlert.setup()

        recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)

        // The launcher is registered during onCreate, as the Activity Result API needs, and when
        // the success or error screen returns RESULT_OK this screen closes with RESULT_OK as well.
        resultLauncherTransferSuccessActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK)
                finishWithResult(RESULT_OK)
        }

        // observe siteProfile
        dataManager.siteProfile.observe(this) { payload: SiteProfile? ->
            payload?.let { profile ->
                siteProfile = profile
                // A new adapter is built for each site profile emission, because getAdapterRows
                // and several binds read the lateinit siteProfile, which has no value until this
                // point.
                adapter =
                    TransferSubmitAdapter(this, getAdapterRows())
                recyclerView.adapter = adapter
                dataModel?.let { theDataModel ->
                    theDataModel.payee?.let { payee ->
                        if (theDataModel.isPayeePayment && !payee.isOnUs()) {
                            // Notification preferences are loaded only for payee payments that are
                            // not on-us, the same case in which the alert rows exist.
                            notificationsViewModel.start()
                            // While the view model reports it is busy, screen refreshing is
                            // blocked.
                            notificationsViewModel.showIndicator.observe(this@TransferSubmitActivity) { show ->
                                if (show) {
                                    startBlockRefreshing()
                                } else {
                                    stopBlockRefreshing()
                                }
                            }
                            // Once the options arrive, text alerts are allowed or not for the
                            // current user profile, and the rows are rebuilt so the send-by-text
                            // switch can appear.
                            notificationsViewModel.notificationOptions.observeOnce(this) {
                                isTextAllowed = notificationsViewModel.isTextAllowed(dataManager.userProfile.value!!)
                                adapter.update(getAdapterRows())
                            }
                        }
                    }
                }
            }
        }
        // The default result is a plain cancel, so leaving by back reports RESULT_CANCELED without
        // the kCanceledFlow extra that cancel() adds.
        setResult(RESULT_CANCELED)
    }

    /**
     * Picks one of four titles from two questions, recurring or not and payment or transfer; a
     * null model counts as a non-recurring transfer.
     */
    private fun getTransferTitle(): String {
        var text = ""
        if (dataModel?.transferType == MoneyMovementFrequency.Recurring) {
            text = if (dataModel?.isPayment() == true)
                getString(R.string.auto_payment_summary)
            else
                getString(R.string.auto_transfer_summary)
        } else {
            text = if (dataModel?.isPayment() == true)
                getString(R.string.payment_summary)
            else
                getString(R.string.transfer_summary)
        }
        return text
    }

    /**
     * Opens the result screen for both success and failure, passing whether the ACH hold note
     * applies so that screen can show hold options too.
     */
    private fun showTransferSuccessErrorActivity(success: Boolean, title: String, subtitle: String, label: String? = null) {
        // A null model counts as no ACH hold.
        val containsACHHoldOptions = dataModel?.showACHHoldMessage() ?: false
        // The promotion is marked done only on success, never on an error result.
        if (isPromotion && success) {
            dataManager.setPromotionCompleted(true)
        }
        val intent = TransferSuccessErrorActivity.intentWithBundle(
            this,
            success,
            title,
            subtitle,
            label,
            containsACHHoldOptions)
        // Launched through the launcher registered in onCreate, so its RESULT_OK can close this
        // screen in turn.
        resultLauncherTransferSuccessActivity.launch(intent)
    }

    /**
     * The sheet needs a start date, so without one nothing is shown.
     */
    private fun showACHLimitBottomSheet() {
        dataModel?.date?.let { startDate ->
            ACHLimitBottomSheet.newInstance(true, startDate).show(supportFragmentManager, "ACHLimits")
        }
    }

    /**
     * Builds the sentence for the recurring header from the model's until rule; for example
     * NUM_TRANSFERS with a limit of 3 uses the plural string and passes 3, while a limit of 1 uses
     * the single string.
     */
    private fun scheduleNote(): String {
        dataModel?.let { model ->
            var text = ""
            // The noun is lowercased before it is put into the sentence, so the string resources
            // supply the capitalized forms.
            val type = getString(if (model.isPayment()) R.string.payments else R.string.transfers).lowercase()
            when (model.until) {
                TransferUntil.I_CANCEL -> {
                    text = getString(R.string.payment_until_i_cancel, type, TransferFrequency.fromValue(model.frequency))
                }
                TransferUntil.END_DATE -> {
                    // The end date is formatted with the slash date formatter before being put
                    // into the sentence.
                    val lastDate = DateUtil.slashDateFormatter.format(model.lastDate)
                    text = getString(R.string.payment_until_end_date, type, TransferFrequency.fromValue(model.frequency), lastDate)
                }
                TransferUntil.NUM_TRANSFERS -> {
                    if (model.numberOfRunsLimit?.equals(1) == true) {
                        text = getString(R.string.payment_until_num_transfers_single, type, TransferFrequency.fromValue(model.frequency), model.numberOfRunsLimit)
                    } else {
                        // A null run limit is shown as 0 in the plural wording.
                        text = getString(R.string.payment_until_num_transfers_multiple, type, TransferFrequency.fromValue(model.frequency), model.numberOfRunsLimit ?: 0)
                    }
                }
                else -> {
                }
            }
            // An until value outside the three handled cases yields an empty note, as does a
            // missing model.
            return text
        }
        return ""
    }

    /**
     * Builds the ordered row list from the current model and alert state; every state change calls
     * this again and passes the result to adapter.update, so the order here is the on-screen
     * order.
     */
    private fun getAdapterRows() : ArrayList<TransferSubmitRowType> {
        var rows = arrayListOf<TransferSubmitRowType>()
        // Only recurring schedules get the header that holds the schedule sentence.
        if (dataModel?.transferType == MoneyMovementFrequency.Recurring)
            rows.add(TransferSubmitRowType.Header)
        rows.add(TransferSubmitRowType.FromAccount)
        // A payeeId means the destination is shown as a payee name instead of an account.
        if (dataModel?.payeeId != null)
            rows.add(TransferSubmitRowType.ToPayee)
        else
            rows.add(TransferSubmitRowType.ToAccount)

        // The payment option row appears only for A2A payments whose chosen option has a fixed
        // amount and whose description differs from the principal-only text; for an
        // editable-amount option the amount row already tells the story.
        dataModel?.paymentOptionSelected?.let { option ->
            if (dataModel?.paymentType == PaymentType.A2A &&
                    !SiteProfileUtils.paymentOptionEditableAmount(siteProfile, option) &&
                    SiteProfileUtils.paymentOptionDescription(siteProfile, option) != getString(R.string.principal_only)) {
                rows.add(TransferSubmitRowType.PaymentOption)
            }
        }
        rows.add(TransferSubmitRowType.Amount)
        rows.add(TransferSubmitRowType.Date)
        // The memo row needs both the model's permission to show a memo and a non-blank memo.
        if (dataModel?.showMemo() == true && dataModel?.memo?.isNotBlank() == true)
            rows.add(TransferSubmitRowType.Memo)
        // The notify-me header and its alert rows exist only for payee payments where the payee is
        // not on-us.
        if (dataModel?.isPayeePayment == true) {
            dataModel?.payee?.let { payee ->
                if (!payee.isOnUs()) {
                    rows.add(TransferSubmitRowType.HeaderNotifyMe)
                    // showAlertRows is flipped by the arrow on the notify-me header, so the alert
                    // switches collapse and expand with it.
                    if (dataModel?.showAlertRows == true) {
                        rows.add(TransferSubmitRowType.AlertMeBeforeProcessed)
                        rows.add(TransferSubmitRowType.AlertMeWhenPaymentSent)
                        rows.add(TransferSubmitRowType.AlertMeWhenPaymentDelivered)
                        rows.add(TransferSubmitRowType.HeaderAlertVia)
                        // The text delivery switch is added only once the notification options
                        // allow text alerts.
                        if (isTextAllowed) {
                            rows.add(TransferSubmitRowType.AlertSendByText)
                        }
                        rows.add(TransferSubmitRowType.AlertSendByEmail)
                    }
                }
            }
        }

        // The ACH hold row appears when the model reports an ACH hold message applies.
        if (dataModel?.showACHHoldMessage() == true)
            rows.add(TransferSubmitRowType.ACHHold)

        // In None or Fail the disclaimer is shown and submitting is still possible; Processing and
        // Success show the processing row in its place, so the diff turns the disclaimer into the
        // spinner row.
        val submitState = dataModel?.submitState
        if (submitState == SubmitState.None || submitState == SubmitState.Fail) {
            rows.add(TransferSubmitRowType.Disclaimer)
        } else {
            // replace the disclaimer with the processing row
            rows.remove(TransferSubmitRowType.Disclaimer)
            rows.remove(TransferSubmitRowType.Confirmation)
            rows.remove(TransferSubmitRowType.Processing)

            rows.add(TransferSubmitRowType.Processing)
        }
        // The action buttons are always the last row, which getActionsRow relies on to find them.
        rows.add(TransferSubmitRowType.Actions)
        return rows
    }

    /**
     * Converts the screen model into the request model sent by createPayment and updatePayment.
     */
    private fun getTransferDataModel(transferDataModel: TransferViewModel.TransferDataModel): TransferDataModel {
        val dataModel = TransferDataModel()
        dataModel.paymentOption = transferDataModel.paymentOptionSelected ?: 0

        // For a payment whose chosen option has no editable amount the request carries 0.0, and
        // the choice itself travels in paymentOption; transfers and editable options keep the
        // entered amount.
        val amount =
            if (transferDataModel.isPayment() && !SiteProfileUtils.paymentOptionEditableAmount(siteProfile, transferDataModel.paymentOptionSelected)) {
                0.0
            } else {
                transferDataModel.amount
            }

        dataModel.amount = amount
        dataModel.frequency = transferDataModel.frequency

        // Dates are converted from local time to noon GMT before being sent.
        transferDataModel.date?.let {
            dataModel.nextDate = DateUtil.localToGMTNoon(it)
        }
        transferDataModel.lastDate?.let {
            dataModel.lastDate = DateUtil.localToGMTNoon(it)
        }

        // A source account is required here, and the !! throws if the model has none.
        dataModel.fromAccountId = transferDataModel.fromAccountID!!
        dataModel.toAccountId = transferDataModel.toAccountID
        dataModel.memo = transferDataModel.memo

        dataModel.numberOfRunsLimit = transferDataModel.numberOfRunsLimit
        // The until rule keeps only the matching limit; END_DATE keeps lastDate and drops the run
        // count, NUM_TRANSFERS keeps the count and drops lastDate, and I_CANCEL drops both.
        when (transferDataModel.until) {
            TransferUntil.I_CANCEL -> {
                dataModel.numberOfRunsLimit = null
                dataModel.lastDate = null
            }
            TransferUntil.END_DATE -> {
                dataModel.numberOfRunsLimit = null
            }
            TransferUntil.NUM_TRANSFERS -> {
                dataModel.lastDate = null
            }
            else -> {
                // Not specified
            }
        }
        dataModel.firstDayOfMonth = transferDataModel.firstDayOfMonth
        dataModel.secondDayOfMonth = transferDataModel.secondDayOfMonth

        dataModel.payeeId = transferDataModel.payeeId
        // For an on-us payee the destination account id is the payee id.
        transferDataModel.payee?.let {
            if (it.isOnUs()) {
                dataModel.toAccountId = dataModel.payeeId
            }
        }
        dataModel.isToday = transferDataModel.isToday

        return dataModel
    }

    /**
     * Unlike the default result set in onCreate, an explicit cancel adds the kCanceledFlow extra
     * so the caller can tell the user chose to end the flow.
     */
    private fun cancel() {
        val intent = Intent()
        intent.putExtra("kCanceledFlow", true)
        setResult(RESULT_CANCELED, intent)
        finish()
    }

    /**
     * Finds the live view holder of the processing row; it is null when the row is not in the
     * list, since indexOf then gives -1, or when that position has no attached holder.
     */
    private fun getProcessingRow(): ViewHolderSpinnerIconLabel? {
        val row = adapter.submitRows.indexOf(TransferSubmitRowType.Processing)
        return recyclerView.findViewHolderForAdapterPosition(row) as? ViewHolderSpinnerIconLabel
    }

    /**
     * Finds the live view holder of the actions row by its position, or null when that position
     * has no attached holder.
     */
    private fun getActionsRow(): ViewHolderAction2Button? {
        val row = adapter.submitRows.indexOf(TransferSubmitRowType.Actions)
        return recyclerView.findViewHolderForAdapterPosition(row) as? ViewHolderAction2Button
    }

    /**
     * Validates alert choices, puts the screen in the Processing state and sends the create or
     * update request, with the callbacks passing the outcome to handleResponse or handleFailure.
     */
    private fun submit() {
        var payeeAlert: PaymentAlert? = null
        // If any alert trigger is on, at least one delivery method must be chosen; otherwise the
        // user is told to select one and nothing is sent.
        if (paymentAlert.paymentRules.notifyPaymentSent == true ||
                paymentAlert.paymentRules.notifyPaymentDelivered == true ||
                paymentAlert.paymentRules.notifyDaysToPriorToSendToggle) {
            if (paymentAlert.text == false && paymentAlert.email == false) {
                AlertUtils.showInfoDialog(this,
                    getString(R.string.error),
                    getString(R.string.select_delivery_method) )
                return
            }
        }

        // The state changes before the rows are rebuilt, so getAdapterRows swaps the disclaimer
        // for the processing row and the switch binds see Processing and disable themselves.
        dataModel?.submitState = SubmitState.Processing
        setBackButtonEnabled(false)
        // Both buttons are disabled while the request runs to stop a second submit.
        setActionButtonsEnabled(false, false)

        // update the UI
        getProcessingRow()?.let {
            it.spinner.visibility = View.VISIBLE
            it.icon.visibility = View.INVISIBLE
            it.label.text = getString(R.string.processing)
        }

        adapter.update(getAdapterRows())

        dataModel?.let {
            // update the model to be sent
            val dataModel = getTransferDataModel(it)

            // p2p setup notifications if this is a payment to a payee
            if (it.isPayeePayment) {
                it.payee?.let { payee ->
                    if (!payee.isOnUs()) {
                        // When the days-before toggle is off, the day count is cleared so it is
                        // not sent.
                        if (paymentAlert.paymentRules.notifyDaysToPriorToSendToggle == false) {
                            paymentAlert.paymentRules.notifyDaysPriorToSend = null
                        }
                        // Only this branch sets payeeAlert, so A2A and on-us requests go out with
                        // a null alert.
                        payeeAlert = paymentAlert
                    }
                }
            }

            // call the api to create / update the payment
            if (!inEditMode) {
                // Requests without a payee id go out as "a2a" and those with one as "p2p".
                val type = if (dataModel.payeeId == null) "a2a" else "p2p"
                serviceCallManager.createPayment(
                    type, dataModel,
                    object : ServiceCallback<TransferResponse> {
                        override fun onResponse(
                            call: Call<TransferResponse>,
                            response: TransferResponse
                        ) {
                            // On success the action buttons stay disabled, since handleResponse
                            // moves on to the result screen.
                            setBackButtonEnabled(true)
                            // handle the response
                            handleResponse(response)
                        }

                        override fun onFailure(call: Call<TransferResponse>, t: Throwable) {
                            setBackButtonEnabled(true)
                            // On failure both buttons are enabled again so the user can retry or
                            // cancel.
                            setActionButtonsEnabled(true, true)
                            // handle error case
                            handleFailure(t)
                        }
                    },
                    payeeAlert
                )
            } else {
                // An update needs the existing payment id, and without one the method returns
                // here.
                val payment = it.paymentId ?: return
                val type = if (dataModel.payeeId == null) "a2a" else "p2p"
                serviceCallManager.updatePayment(type, payment, dataModel, object : ServiceCallback<TransferResponse> {
                    override fun onResponse(
                        call: Call<TransferResponse>,
                        response: TransferResponse
                    ) {
                        setBackButtonEnabled(true)
                        // handle the response
                        handleResponse(response)
                    }

                    override fun onFailure(call: Call<TransferResponse>, t: Throwable) {
                        setBackButtonEnabled(true)
                        setActionButtonsEnabled(true, true)
                        // handle error case
                        handleFailure(t)
                    }
                })
            }
        }
    }

    /**
     * Does nothing when the actions row has no attached holder; button1 is cancel and button2 is
     * submit.
     */
    private fun setActionButtonsEnabled(cancelEnabled: Boolean, submitEnabled: Boolean) {
        getActionsRow()?.let {
            it.button1.isEnabled = cancelEnabled
            it.button2.isEnabled = submitEnabled
        }
    }

    /**
     * Acts when operationStatus reports success: it sets the model to Success and builds the
     * result title and message, naming the destination and the amount or option.
     */
    private fun handleResponse(response: TransferResponse) {
        if (response.operationStatus.isSuccessful) {
            val confirmationNumber = response.transferResponseModel?.confirmationNumber
            dataModel?.let {
                it.submitState = SubmitState.Success
                var title: String
                var message: String
                if (it.isPayment()) {
                    // The amount word is the recurring or payment string depending on the
                    // schedule.
                    val amount = if (it.transferType == MoneyMovementFrequency.Recurring)
                        getString(R.string.recurring)
                    else
                        getString(R.string.payment)

                    // Recurring payments always read as scheduled; a one-time payment reads as
                    // made when a confirmation number came back and as scheduled when none did.
                    val notice = if (it.transferType == MoneyMovementFrequency.Recurring)
                        getString(R.string.scheduled_)
                    else if (confirmationNumber.isNotNullOrEmpty()) getString(R.string.made) else getString(R.string.scheduled_)

                    // The destination account is looked up in the financial profile, with the
                    // unknown string when it cannot be found.
                    val payee = AccountUtils.getAccount((dataManager.financialProfile.value as FinancialProfile?), it.toAccountID)?.let { a ->
                        a.accountNameNumberDescription()
                    } ?: getString(R.string.unknown)

                    title = getString(R.string.transfer_success_message, amount, payee, notice)

                    // the amount
                    if (SiteProfileUtils.paymentOptionEditableAmount(siteProfile, it.paymentOptionSelected)) {
                        message = getString(R.string.amount_label, CurrencyUtil.formatCurrency(it.amount))
                    } else {
                        message = getString(R.string.amount_label, SiteProfileUtils.paymentOptionDescription(siteProfile, it.paymentOptionSelected))
                    }

                } else {
                    val amount = if (it.transferType == MoneyMovementFrequency.Recurring)
                        getString(R.string.auto_transfer)
                    else
                        getString(R.string.transfer_)

                    val notice = if (it.transferType == MoneyMovementFrequency.Recurring)
                        getString(R.string.scheduled_)
                    else if (confirmationNumber.isNotNullOrEmpty()) getString(R.string.made) else getString(R.string.scheduled_)

                    // the toAccount to Display
                    val account = if (dataModel?.paymentType == PaymentType.P2P) {
                        dataModel?.payee?.nameDisplayable() ?: ""
                    } else {
                        AccountUtils.getAccount((dataManager.financialProfile.value as FinancialProfile?), it.toAccountID)?.let { a ->
                            a.accountNameNumberDescription()
                        } ?: getString(R.string.unknown)
                    }

                    title = getString(R.string.transfer_success_message, amount, account, notice)

                    // the amount
                    if (SiteProfileUtils.paymentOptionEditableAmount(siteProfile, it.paymentOptionSelected)) {
                        message = getString(R.string.amount_label, CurrencyUtil.formatCurrency(it.amount))
                    } else {
                        message = getString(R.string.amount_label, SiteProfileUtils.paymentOptionDescription(siteProfile, it.paymentOptionSelected))
                    }
                }
                // The confirmation label is passed only when a confirmation number exists.
                showTransferSuccessErrorActivity(
                    true,
                    title,
                    message,
                    confirmationNumber?.let { getString(R.string.confirmation_number_label, it) })
            }
        }
    }

    /**
     * Moves the model to Fail and rebuilds the rows so the disclaimer and submit come back, then
     * shows either the ACH limit sheet or the error screen.
     */
    private fun handleFailure(t: Throwable) {
        val containsShowACHLimits = t is ACHLimitsException
        // An ACH limit failure for a model with a date opens the limits sheet and stays on this
        // screen instead of going to the error screen.
        if (containsShowACHLimits && dataModel?.date != null) {
            dataModel?.submitState = SubmitState.Fail

            adapter.update(getAdapterRows())
            showACHLimitBottomSheet()
            return
        }

        // A failure without a message shows the general error message.
        val msg: String = t.message ?: getString(R.string.general_error_message)

        dataModel?.submitState = SubmitState.Fail
        adapter.update(getAdapterRows())

        val title: String = getString(R.string.error_making_payment)
        showTransferSuccessErrorActivity(false, title, msg)
    }

    /**
     * Created lazily through the factory, so it is first built when onCreate starts the
     * notification load.
     */
    private val notificationsViewModel: NotificationsViewModel by viewModels {
        NotificationsViewModelFactory(
            serviceCallManager,
            analyticsManager
        )
    }

    /**
     * Assigned in onCreate and used by showTransferSuccessErrorActivity to open the result screen.
     */
    private lateinit var resultLauncherTransferSuccessActivity: ActivityResultLauncher<Intent>

    /**
     * Binds each row type to its view holder and reads all displayed values straight from the
     * activity's model, site profile and alert object.
     */
    inner class TransferSubmitAdapter(val context: Context, var submitRows: ArrayList<TransferSubmitRowType>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

        // Diffs the old row list against the new one and dispatches only the insertions and
        // removals; for example going from ..., Disclaimer, Actions to ..., Processing, Actions
        // removes Disclaimer and inserts Processing while Actions is left in place.
        fun update(newSubmitRows: ArrayList<TransferSubmitRowType>) {
            val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    return submitRows.size
                }

                override fun getNewListSize(): Int {
                    return newSubmitRows.size
                }

                // Rows are compared by their type alone, so each type is treated as one item, and
                // a row type present in both lists is not rebound by the diff.
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return submitRows[oldItemPosition] == newSubmitRows[newItemPosition]
                }

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return submitRows[oldItemPosition] == newSubmitRows[newItemPosition]
                }
            })
            // The new list is stored before the updates are dispatched, so item counts and binds
            // during the dispatch read the new rows.
            submitRows = newSubmitRows
            result.dispatchUpdatesTo(this)
        }

        override fun getItemCount(): Int {
            return submitRows.count()
        }

        // The row's id is the view type, so onCreateViewHolder maps ids back to layouts.
        override fun getItemViewType(position: Int): Int {
            return submitRows[position].id
        }

        // Several row types share a holder class, such as all label and value rows and all switch
        // rows; an id not listed falls through to the footer holder.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == TransferSubmitRowType.Header.id) {
                ViewHolderLabelCentered(RowLabelCenteredBinding.inflate(LayoutInflater.from(context), parent, false))
            } else if (viewType == TransferSubmitRowType.HeaderNotifyMe.id) {
                ViewHolderLabelLeftRightIcon(RowLabelLeftRightIconItemBinding.inflate(LayoutInflater.from(context), parent, false))
            } else if (viewType == TransferSubmitRowType.HeaderAlertVia.id) {
                ViewHolderSectionHeader(RowHeaderBinding.inflate(LayoutInflater.from(context), parent, false))
            } else if (viewType == TransferSubmitRowType.FromAccount.id ||
                viewType == TransferSubmitRowType.ToAccount.id ||
                viewType == TransferSubmitRowType.ToPayee.id ||
                viewType == TransferSubmitRowType.PaymentOption.id ||
                viewType == TransferSubmitRowType.Amount.id ||
                viewType == TransferSubmitRowType.Memo.id ||
                viewType == TransferSubmitRowType.Confirmation.id) {
                ViewHolderLabelValueNoSel(RowLabelValueNoSelBinding.inflate(LayoutInflater.from(context), parent, false))
            } else if (viewType == TransferSubmitRowType.Date.id) {
                ViewHolderLabelTooltipValue(RowLabelTooltipValueBinding.inflate(LayoutInflater.from(context), parent, false))
            } else if (viewType == TransferSubmitRowType.Disclaimer.id) {
                ViewHolderDisclaimer(RowMessageItemBinding.inflate(LayoutInflater.from(context), parent, false))
            } else if (viewType == TransferSubmitRowType.AlertMeBeforeProcessed.id ||
                viewType == TransferSubmitRowType.AlertMeWhenPaymentSent.id ||
                viewType == TransferSubmitRowType.AlertMeWhenPaymentDelivered.id ||
                viewType == TransferSubmitRowType.AlertSendByText.id ||
                viewType == TransferSubmitRowType.AlertSendByEmail.id) {
                ViewHolderLabelSwitch(RowLabelSwitchBinding.inflate(LayoutInflater.from(context), parent, false))
            } else if (viewType == TransferSubmitRowType.Processing.id) {
                ViewHolderSpinnerIconLabel(RowProgressIndicatorIconLabelBinding.inflate(LayoutInflater.from(context), parent, false))
            } else if (viewType == TransferSubmitRowType.Actions.id) {
                ViewHolderAction2Button(RowStdHorizontalBtnsBinding.inflate(LayoutInflater.from(context), parent, false))
            } else if (viewType == TransferSubmitRowType.ACHHold.id) {
                ViewHolderACHWarningMessage(RowAchHoldMessageBinding.inflate(LayoutInflater.from(context), parent, false))
            } else {
                ViewHolderFooter(RowMenuItemFooterBinding.inflate(LayoutInflater.from(context), parent, false))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Each branch checks the holder type before binding, so a holder of an unexpected
            // class is left as it is.
            when (submitRows[position]) {
                TransferSubmitRowType.Header -> {
                    if (holder is ViewHolderLabelCentered) {
                        bindHeader(holder)
                    }
                }
                TransferSubmitRowType.HeaderNotifyMe -> {
                    if (holder is ViewHolderLabelLeftRightIcon) {
                        bindHeaderNotifyMe(holder)
                    }
                }
                TransferSubmitRowType.HeaderAlertVia -> {
                    if (holder is ViewHolderSectionHeader) {
                        bindHeaderAlertVia(holder)
                    }
                }
                TransferSubmitRowType.FromAccount -> {
                    if (holder is ViewHolderLabelValueNoSel) {
                        bindFromAccount(holder)
                    }
                }
                TransferSubmitRowType.ToAccount -> {
                    if (holder is ViewHolderLabelValueNoSel) {
                        bindToAccount(holder)
                    }
                }
                TransferSubmitRowType.ToPayee -> {
                    if (holder is ViewHolderLabelValueNoSel) {
                        bindToPayee(holder)
                    }
                }
                TransferSubmitRowType.PaymentOption -> {
                    if (holder is ViewHolderLabelValueNoSel) {
                        bindPaymentOption(holder)
                    }
                }
                TransferSubmitRowType.Amount -> {
                    if (holder is ViewHolderLabelValueNoSel) {
                        bindAmount(holder)
                    }
                }
                TransferSubmitRowType.Date -> {
                    if (holder is ViewHolderLabelTooltipValue) {
                        bindDate(holder)
                    }
                }
                TransferSubmitRowType.Memo -> {
                    if (holder is ViewHolderLabelValueNoSel) {
                        bindMemo(holder)
                    }
                }
                TransferSubmitRowType.Disclaimer -> {
                    if (holder is ViewHolderDisclaimer) {
                        bindDisclaimer(holder)
                    }
                }
                TransferSubmitRowType.AlertMeBeforeProcessed -> {
                    if (holder is ViewHolderLabelSwitch) {
                        bindAlertMeBeforeProcessed(holder)
                    }
                }
                TransferSubmitRowType.AlertMeWhenPaymentSent -> {
                    if (holder is ViewHolderLabelSwitch) {
                        bindAlertMeWhenPaymentSent(holder)
                    }
                }
                TransferSubmitRowType.AlertMeWhenPaymentDelivered -> {
                    if (holder is ViewHolderLabelSwitch) {
                        bindAlertMeWhenPaymentDelivered(holder)
                    }
                }
                TransferSubmitRowType.AlertSendByText -> {
                    if (holder is ViewHolderLabelSwitch) {
                        bindAlertSendByText(holder)
                    }
                }
                TransferSubmitRowType.AlertSendByEmail -> {
                    if (holder is ViewHolderLabelSwitch) {
                        bindAlertSendByEmail(holder)
                    }
                }
                TransferSubmitRowType.Processing -> {
                    if (holder is ViewHolderSpinnerIconLabel) {
                        bindProcessing(holder)
                    }
                }
                TransferSubmitRowType.Confirmation -> {
                    if (holder is ViewHolderLabelValueNoSel) {
                        bindConfirmation(holder)
                    }
                }
                TransferSubmitRowType.Actions -> {
                    if (holder is ViewHolderAction2Button) {
                        bindActions(holder)
                    }
                }
                TransferSubmitRowType.ACHHold -> {
                    if (holder is ViewHolderACHWarningMessage) {
                        bindACHHold(holder)
                    }
                }
            }
        }

        // The header shows the schedule sentence from scheduleNote.
        private fun bindHeader(holder: ViewHolderLabelCentered) {
            holder.title.text = scheduleNote()
        }

        private fun bindHeaderNotifyMe(holder: ViewHolderLabelLeftRightIcon) {
            holder.let {
                it.label.text = context.getString(R.string.notify_me)
                it.iconLeft.hide()
                it.iconRight.setImageResource(R.drawable.baseline_keyboard_arrow_down_24)
                it.iconRight.show()
                // Tapping the arrow rotates it to show the new state, flips showAlertRows and
                // rebuilds the list, which adds or removes the five or six alert rows below the
                // header.
                it.iconRight.setOnClickListener { view ->
                    if (dataModel?.showAlertRows == true) {
                        view.animate().rotation(0F).start()
                    } else {
                        view.animate().rotation(180F).start()
                    }
                    dataModel?.showAlertRows = !(dataModel?.showAlertRows ?: false)
                    adapter.update(getAdapterRows())
                }
            }
        }

        private fun bindHeaderAlertVia(holder: ViewHolderSectionHeader) {
            holder.title.text = context.getString(R.string.alert_via)
        }

        private fun bindFromAccount(holder: ViewHolderLabelValueNoSel) {
            holder.label.text = context.getString(R.string.from)
            dataModel?.fromAccountID?.let {
                holder.value.text = AccountUtils.getAccount((dataManager.financialProfile.value as FinancialProfile?), it)?.let { a ->
                    a.accountNameNumberDescription()
                }
            }
        }

        private fun bindToAccount(holder: ViewHolderLabelValueNoSel) {
            holder.label.text = context.getString(R.string.to)
            dataModel?.toAccountID?.let {
                holder.value.text = AccountUtils.getAccount((dataManager.financialProfile.value as FinancialProfile?), it)?.let { a ->
                    a.accountNameNumberDescription()
                }
            }
        }

        private fun bindToPayee(holder: ViewHolderLabelValueNoSel) {
            holder.label.text = context.getString(R.string.to)
            holder.value.text = dataModel?.payeeNameDisplayable
        }

        private fun bindPaymentOption(holder: ViewHolderLabelValueNoSel) {
            holder.label.text = context.getString(R.string.payment_type)
            holder.value.text = SiteProfileUtils.paymentOptionDescription(siteProfile, dataModel?.paymentOptionSelected)
        }

        private fun bindAmount(holder: ViewHolderLabelValueNoSel) {
            holder.label.text = context.getString(R.string.amount)
            holder.value.text = dataModel?.amountDisplayable(siteProfile, true)
        }

        private fun bindDate(holder: ViewHolderLabelTooltipValue) {
            holder.label.text = if (dataModel?.transferType == MoneyMovementFrequency.Recurring)
                context.getString(R.string.next_date) else context.getString(R.string.date)
            holder.value.text = DateUtil.todayDay(dataModel?.date, DateUtil.editTextDateFormatter)
            holder.tooltip.setOnClickListener {
                AlertDialog.Builder(this@TransferSubmitActivity).create().apply {
                    setTitle(getString(R.string.transfer_date))
                    setMessage(getString(R.string.transfer_date_tooltip_msg))
                    setButton(AlertDialog.BUTTON_NEGATIVE, this@TransferSubmitActivity.getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
                    show()
                }
            }
        }

        private fun bindMemo(holder: ViewHolderLabelValueNoSel) {
            holder.label.text = context.getString(R.string.memo)
            holder.value.text = dataModel?.memo
        }

        private fun bindDisclaimer(holder: ViewHolderDisclaimer) {
            holder.label.text = getString(R.string.transfer_summary_disclaimer_text)
        }

        // The day count fills the string, with the plural suffix for every count except 1; a
        // missing count shows as 0.
        private fun bindAlertMeBeforeProcessed(holder: ViewHolderLabelSwitch) {
            holder.title.text = HtmlCompat.fromHtml(
                context.getString(
                    R.string.day_before_payment_is_processed,
                    paymentAlert.paymentRules.notifyDaysPriorToSend ?: 0,
                    if (paymentAlert.paymentRules.notifyDaysPriorToSend == 1) "" else "s"),
                HtmlCompat.FROM_HTML_MODE_LEGACY)
            holder.switch.isChecked = paymentAlert.paymentRules.notifyDaysToPriorToSendToggle
            // Alert switches are locked while a submit is processing.
            holder.switch.isEnabled = dataModel?.submitState != SubmitState.Processing
            // Tapping the title opens the day picker, starting at the current count or 1.
            holder.title.setOnClickListener {
                showDaysPicker(paymentAlert.paymentRules.notifyDaysPriorToSend ?: 1)
            }
            // Turning the toggle off resets the day count to 1, and refreshAlerts then updates the
            // delivery switches.
            holder.switch.setOnCheckedChangeListener { _, b ->
                paymentAlert.paymentRules.notifyDaysToPriorToSendToggle = b
                if (b == false) {
                    paymentAlert.paymentRules.notifyDaysPriorToSend = 1
                }
                refreshAlerts()
            }
        }

        private fun bindAlertMeWhenPaymentSent(holder: ViewHolderLabelSwitch) {
            holder.title.text = context.getString(R.string.when_payment_is_sent)
            holder.switch.isChecked = paymentAlert.paymentRules.notifyPaymentSent ?: false
            holder.switch.isEnabled = dataModel?.submitState != SubmitState.Processing
            holder.switch.setOnCheckedChangeListener { _, b ->
                paymentAlert.paymentRules.notifyPaymentSent = b
                refreshAlerts()
            }
        }

        private fun bindAlertMeWhenPaymentDelivered(holder: ViewHolderLabelSwitch) {
            holder.title.text = context.getString(R.string.when_payment_is_delivered)
            holder.switch.isChecked = paymentAlert.paymentRules.notifyPaymentDelivered ?: false
            holder.switch.isEnabled = dataModel?.submitState != SubmitState.Processing
            holder.switch.setOnCheckedChangeListener { _, b ->
                paymentAlert.paymentRules.notifyPaymentDelivered = b
                refreshAlerts()
            }
        }

        private fun bindAlertSendByText(holder: ViewHolderLabelSwitch) {
            holder.title.text = context.getString(R.string.send_by_text)
            holder.switch.isChecked = paymentAlert.text ?: false
            // Text delivery can be toggled only while at least one alert trigger is on; because
            // the sent and delivered checks compare with false, a null in either of them also
            // leaves the switch enabled.
            holder.switch.isEnabled = !(!paymentAlert.paymentRules.notifyDaysToPriorToSendToggle &&
                paymentAlert.paymentRules.notifyPaymentDelivered == false &&
                paymentAlert.paymentRules.notifyPaymentSent == false)
            // It is locked while a submit is processing, on top of the rule above.
            holder.switch.isEnabled = holder.switch.isEnabled && dataModel?.submitState != SubmitState.Processing
            holder.switch.setOnCheckedChangeListener { _, b ->
                paymentAlert.text = b
            }
        }

        private fun bindAlertSendByEmail(holder: ViewHolderLabelSwitch) {
            holder.title.text = context.getString(R.string.send_by_email)
            holder.switch.isChecked = paymentAlert.email ?: false
            // Email delivery follows the same enabling rules as text delivery.
            holder.switch.isEnabled = !(!paymentAlert.paymentRules.notifyDaysToPriorToSendToggle &&
                paymentAlert.paymentRules.notifyPaymentDelivered == false &&
                paymentAlert.paymentRules.notifyPaymentSent == false)
            holder.switch.isEnabled = holder.switch.isEnabled && dataModel?.submitState != SubmitState.Processing
            holder.switch.setOnCheckedChangeListener { _, b ->
                paymentAlert.email = b
            }
        }

        private fun bindProcessing(holder: ViewHolderSpinnerIconLabel) {
            holder.label.text = getString(R.string.processing)
            // The icon is hidden so only the label and spinner show.
            holder.icon.visibility = View.INVISIBLE
        }

        private fun bindConfirmation(holder: ViewHolderLabelValueNoSel) {
            holder.label.text = context.getString(R.string.transaction_confirmation)
            holder.value.text = confirmationNumber
        }

        private fun bindACHHold(holder: ViewHolderACHWarningMessage) {
            // The hold text comes from the site profile's disclosures and is blank when there is
            // none.
            holder.message.text = siteProfile.disclosures?.transferHoldDisclosure
        }

        private fun bindActions(holder: ViewHolderAction2Button) {
            holder.button1.text = getString(R.string.cancel)
            // The second button reads as submit or update depending on edit mode and always calls
            // submit, which picks the service call.
            holder.button2.text = getString(if (!inEditMode) R.string.submit else R.string.update)
            holder.button2.setOnClickListener {
                submit()
            }
            holder.button1.setOnClickListener {
                cancel()
            }
        }

        // When all three alert triggers are off, both delivery methods are cleared so no delivery
        // method is left selected without a trigger, and then the delivery rows are redrawn.
        private fun refreshAlerts() {
            if (paymentAlert.paymentRules.notifyDaysToPriorToSendToggle == false &&
                paymentAlert.paymentRules.notifyPaymentDelivered == false &&
                paymentAlert.paymentRules.notifyPaymentSent == false) {
                paymentAlert.email = false
                paymentAlert.text = false
            }
            reloadAlerts()
        }

        // Redraws the rows between the alert-via header and the email row; for example with the
        // header at 9, text at 10 and email at 11 it notifies 2 items from position 10, and
        // without the text row it notifies 1. The notify runs as a later main-thread task rather
        // than inside the switch callback.
        private fun reloadAlerts() {
            val pos = submitRows.indexOf(TransferSubmitRowType.HeaderAlertVia)
            if (pos >= 0) {
                lifecycleScope.launch(Dispatchers.Main) {
                    adapter.notifyItemRangeChanged(pos + 1,
                        submitRows.indexOf(TransferSubmitRowType.AlertSendByEmail) - pos)
                }
            }
        }

        // Shows a number picker limited to 1 through 5 with no wrapping, whose labels come from
        // the daysCount array, which must supply a label for each of those five values.
        private fun showDaysPicker(preselectedDays: Int) {
            val builder = AlertUtils.createAlertDialogBuilder(this@TransferSubmitActivity)
            val inflater = layoutInflater
            val alertViews = inflater.inflate(R.layout.view_number_picker, null)
            builder.setView(alertViews)

            val picker = alertViews.findViewById<NumberPicker>(R.id.dialog_number_picker)
            picker.minValue=1
            picker.maxValue=5
            picker.wrapSelectorWheel = false
            picker.value = preselectedDays
            picker.displayedValues = resources.getStringArray(R.array.daysCount)

            // Done stores the chosen count and redraws the before-processed row so its sentence
            // shows the new number.
            builder.setPositiveButton(getString(R.string.done)) { dialog, which ->
                dialog.dismiss()
                paymentAlert.let {
                    it.paymentRules.notifyDaysPriorToSend = picker.value
                    val row = submitRows.indexOf(TransferSubmitRowType.AlertMeBeforeProcessed)
                    if (row > 0) {
                        adapter.notifyItemChanged(row)
                    }
                }
            }

            builder.setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                dialog.dismiss()
            }

            val dialog = builder.create()
            dialog.show()
        }
    }

    /**
     * Holds the intent key and the builder callers use to start this screen.
     */
    companion object {
        const val kDataModel: String= "DataModel"

        val TAG: String = "TransferSubmitActivity"

        /**
         * A fresh explicit intent has no extras, so a new bundle carries the parcelable model
         * under kDataModel, where onCreate reads it.
         */
        fun intentWithBundle(context: Context, dataModel: TransferViewModel.TransferDataModel): Intent {
            val intent = Intent(context, TransferSubmitActivity::class.java)
            val bundle = intent.extras ?: Bundle()
            bundle.putParcelable(kDataModel, dataModel)
            intent.putExtras(bundle)
            return intent
        }
    }
}
