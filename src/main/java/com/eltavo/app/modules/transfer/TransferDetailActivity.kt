/*
 * Shows the details of either a scheduled payment or a completed transfer, with a header, a list
 * of label and value rows, and Edit and Cancel buttons. Callers build the launch intent with
 * intentWithBundle. onCreate reads the same extras back into the payment, payee, history and goal
 * fields, builds the rows in createTransferDetailList, hands them to TransferDetailAdapter, and
 * then calls setupView for the header and buttons. Edit opens TransferActivity. Cancel asks for
 * confirmation and then calls deletePayment. The results of both flows close this screen with a
 * result code for the caller.
 */
package com.eltavo.app.modules.transfer

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.R
import com.eltavo.app.adapters.ViewHolderACHWarningMessage
import com.eltavo.app.databinding.ActivityTransferDetailBinding
import com.eltavo.app.databinding.RowAchHoldMessageBinding
import com.eltavo.app.databinding.RowSimpleInfoBinding
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.show
import com.eltavo.app.interfaces.IAlertDialogCallback
import com.eltavo.app.models.FinancialProfile
import com.eltavo.app.models.Goal
import com.eltavo.app.models.Payee
import com.eltavo.app.models.Payment
import com.eltavo.app.models.PaymentHistory
import com.eltavo.app.models.TransferResponse
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.DateUtil
import com.eltavo.app.utils.UserProfileUtils

import org.apache.commons.lang.StringUtils

import retrofit2.Call

/**
 * Reads all of its state from intent extras once, in onCreate, and never changes that state
 * afterwards.
 */
class TransferDetailActivity : BaseSecureActivity() {

    companion object {
        const val TAG = "TransferDetailActivity"

        /**
         * Each non-null argument is stored under the key that onCreate reads back, and a null
         * argument is left out, so the matching field stays null. The keys here must stay the same
         * as the keys read in onCreate and written in updatePaymentClicked.
         */
        fun intentWithBundle(context: Context,
                             payee: Payee?,
                             payment: Payment?,
                             paymentHistory: PaymentHistory?,
                             goal: Goal?): Intent {
            val intent = Intent(context, TransferDetailActivity::class.java)
            payee?.let {
                intent.putExtra("Payee", it)
            }
            payment?.let {
                intent.putExtra("Payment", it)
            }
            paymentHistory?.let {
                intent.putExtra("PaymentHistory", it)
            }
            goal?.let {
                intent.putExtra("kGoal", it)
            }
            return intent
        }
    }

    /**
     * Assigned in onCreate before createTransferDetailList runs, because that method already sets
     * the button labels.
     */
    private lateinit var binding: ActivityTransferDetailBinding

    /**
     * Either payment or history is normally set, but nothing stops both from being set. If both
     * are present, both sections are added to the list and the header shows the history values,
     * because setupView applies them last.
     */
    private var payment: Payment? = null
    private var payee: Payee? = null
    private var history: PaymentHistory? = null
    private var goal: Goal? = null
    /**
     * Each pair is a row label and its value. The label "ACH" is a marker: the adapter shows that
     * row as a hold warning and never displays the label itself. The adapter keeps this same list
     * and is never notified of changes, so the list must be complete before the adapter is
     * attached.
     */
    private val transferDetailList = ArrayList<Pair<String, String>>()

    /**
     * Both launchers are registered in onCreate because AndroidX requires
     * registerForActivityResult to be called before the activity reaches STARTED.
     */
    private lateinit var resultLauncherUpdatePayment: ActivityResultLauncher<Intent>
    private lateinit var resultLauncherMoneyMovementRequestCode: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTransferDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(true)


        // Only RESULT_OK from the edit screen closes this screen, passing RESULT_OK on. Any other
        // code leaves the details visible.
        resultLauncherUpdatePayment = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if(result.resultCode == RESULT_OK) {
                finishWithResult(RESULT_OK)
            }
        }

        // The money movement flow reports completion with result code 1
        resultLauncherMoneyMovementRequestCode = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if(result.resultCode == 1) {
                finishWithResult(RESULT_OK)
            }
        }

        // With no extras, all four fields stay null, the list stays empty and both buttons stay
        // hidden.
        val bundle = intent.extras
        if (bundle != null) {

            // From API 33 the typed getParcelable is used. Older versions use the untyped call
            // with a safe cast, so a value of the wrong type becomes null instead of throwing.
            val passedPaymentHistory = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(
                    "PaymentHistory",
                    PaymentHistory::class.java
                )
            } else {
                bundle.getParcelable<Parcelable>("PaymentHistory") as? PaymentHistory
            }

            passedPaymentHistory?.let {
                history = it
            }

            val passedPayment = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(
                    "Payment",
                    Payment::class.java
                )
            } else {
                bundle.getParcelable<Parcelable>("Payment") as? Payment
            }

            passedPayment?.let {
                payment = it
            }

            val passedPayee = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(
                    "Payee",
                    Payee::class.java
                )
            } else {
                bundle.getParcelable<Parcelable>("Payee") as? Payee
            }

            passedPayee?.let {
                payee = it
            }

            val passedGoal = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(
                    "kGoal",
                    Goal::class.java
                )
            } else {
                bundle.getParcelable<Parcelable>("kGoal") as? Goal
            }

            passedGoal?.let {
                goal = it
            }

        }

        // Must run after the binding is inflated, since it writes button text, and before the
        // adapter is created, since no change notification follows.
        createTransferDetailList()

        binding.listTransferDetails.layoutManager = LinearLayoutManager(this)
        binding.listTransferDetails.adapter = TransferDetailAdapter(this, transferDetailList)
        // Runs after createTransferDetailList, so the visibility it sets is what the user finally
        // sees, even though the list code already set the button labels.
        setupView()

        checkSession()
    }

    /**
     * Adds rows in display order, first the payment section and then the history section. For
     * example, an "a2a" payment with a deliver date and the memo "rent" gives Status, From, To,
     * Send on, Deliver on and Memo. An ACH row can follow these.
     */
    private fun createTransferDetailList() {

        // Payment Details

        payment?.let { payment ->

            payment.status?.let {
                transferDetailList.add(Pair(getString(R.string.status), it.toString()))
            }

            transferDetailList.add(
                Pair(getString(R.string.from), payment.fromAccountTitle(this))
            )

            // To in case it's a2a
            if (payment.paymentType == "a2a") {
                transferDetailList.add(
                    Pair(getString(R.string.to), payment.toAccountTitle(this))
                )
            } else {
                // payment type is toPayee
                if (payment.transferType == "external") {
                    transferDetailList.add(
                        Pair(getString(R.string.to), externalPayeeDescription(payee))
                    )
                } else {
                    transferDetailList.add(
                        Pair(getString(R.string.to), onUsPayeeDescription(payee))
                    )
                }
            }

            transferDetailList.add(
                Pair(getString(R.string.send_on), payment.slashDateDisplayable().toString())
            )

            // A null deliverDate adds no Deliver on row at all.
            payment.deliverDate?.let {
                // Deliver dates before 1980 on external transfers are shown as pending
                if(it < 315532800 && payment.transferType == "external")
                    transferDetailList.add(
                        Pair(getString(R.string.deliver_on), getString(R.string.pending))
                    )
                else
                    transferDetailList.add(
                        Pair(getString(R.string.deliver_on), payment.slashDeliverDateDisplayable())
                    )
            }

            // A memo that is null, empty or only whitespace adds no row.
            payment.memo?.let {
                if (it.isNotBlank())
                    transferDetailList.add(
                        Pair(getString(R.string.memo), it)
                    )
            }

            // The hold disclosure row is added only when both account ids are set, the source
            // account is external, the destination is savings, checking or money market, and the
            // site profile supplies the disclosure text.
            if (payment.toAccountId != null && payment.fromAccountId != null) {
                val fromAccount = AccountUtils.getAccount(dataManager.financialProfile.value as FinancialProfile?, payment.fromAccountId)
                val toAccount = AccountUtils.getAccount(dataManager.financialProfile.value as FinancialProfile?, payment.toAccountId)

                if (fromAccount?.isExternalAccount() == true && toAccount != null && (toAccount.isSavingsAccount() || toAccount.isCheckingAccount() || toAccount.isMoneyMarketAccount())) {
                    val disclosure = dataManager.siteProfile.value?.disclosures?.transferHoldDisclosure
                    if(disclosure != null) {
                        transferDetailList.add(
                            Pair("ACH", disclosure)
                        )
                    }
                }
            }

            // When toAccountId finds a debt account, the buttons say "payment", and otherwise they
            // say "transfer". The labels are set here even if setupView later hides the buttons.
            val account = AccountUtils.getAccount(dataManager.financialProfile.value as FinancialProfile?, payment.toAccountId)
            if(account?.isDebtAccount() == true) {
                binding.buttonEdit.text = getString(R.string.edit_payment)
                binding.buttonCancel.text = getString(R.string.cancel_payment)
            }
            else {
                binding.buttonEdit.text = getString(R.string.edit_transfer)
                binding.buttonCancel.text = getString(R.string.cancel_transfer)
            }

        }

        // Transfer Details

        history?.let { history ->

            history.failureReasonsDisplayable()?.let {
                transferDetailList.add(
                    Pair(getString(R.string.failure_reasons), it)
                )
            }

            transferDetailList.add(
                Pair(getString(R.string.status), history.wasSuccessfulDisplayable(this))
            )

            history.confirmationNumber?.let {
                transferDetailList.add(
                    Pair(getString(R.string.confirmation), it)
                )
            }

            transferDetailList.add(
                Pair(getString(R.string.from), history.fromAccountTitle(this))
            )

            // Keeps the invalid payee text when the type is not "a2a" and no payee was passed. For
            // history rows the on-us or external format is chosen by payee.isOnUs(), not by
            // transferType as in the payment section.
            var payeeDisplayable = getString(R.string.invalid_payee)
            if (history.paymentType == "a2a") {
                payeeDisplayable = history.toAccountTitle(this)
            } else {
                // payment type is toPayee
                payee?.let {
                    payeeDisplayable = if (it.isOnUs()) {
                        onUsPayeeDescription(it)
                    } else {
                        externalPayeeDescription(it)
                    }
                }
            }

            transferDetailList.add(
                Pair(getString(R.string.to), payeeDisplayable)
            )

            history.memo?.let {
                if (it.isNotBlank())
                    transferDetailList.add(
                        Pair(getString(R.string.memo), it)
                    )
            }

            if (history.toAccountId != null && history.fromAccountId != null) {
                val fromAccount = AccountUtils.getAccount(dataManager.financialProfile.value as FinancialProfile?, history.fromAccountId)
                val toAccount = AccountUtils.getAccount(dataManager.financialProfile.value as FinancialProfile?, history.toAccountId)

                if (fromAccount?.isExternalAccount() == true && toAccount != null && (toAccount.isSavingsAccount() || toAccount.isCheckingAccount() || toAccount.isMoneyMarketAccount())) {
                    val disclosure = dataManager.siteProfile.value?.disclosures?.transferHoldDisclosure
                    if(disclosure != null) {
                        transferDetailList.add(
                            Pair("ACH", disclosure)
                        )
                    }
                }
            }

            // Same choice of button wording as in the payment section, but the account lookup is
            // skipped when toAccountId is null.
            var isDebt = false
            if(history.toAccountId != null) {
                val account = AccountUtils.getAccount(dataManager.financialProfile.value as FinancialProfile?, history.toAccountId)
                if(account?.isDebtAccount() == true)
                    isDebt = true
            }

            if(isDebt) {
                binding.buttonEdit.text = getString(R.string.edit_payment)
                binding.buttonCancel.text = getString(R.string.cancel_payment)
            }
            else {
                binding.buttonEdit.text = getString(R.string.edit_transfer)
                binding.buttonCancel.text = getString(R.string.cancel_transfer)
            }

        }

    }

    /**
     * The toolbar title depends only on whether a goal was passed. The payment header is filled
     * only once the site profile has loaded, because the amount formatting needs it.
     */
    fun setupView() {

        if (goal != null)
            setToolbarTitle(R.string.scheduled_payments)
        else
            setToolbarTitle(getString(R.string.payment_activity))

        payment?.let { payment ->
            dataManager.siteProfile.value?.let {
                binding.textviewBalance.text = payment.paymentAmountDisplayable(it)
                binding.textviewTitlePaymentType.text = payment.frequencyDisplayable()
                binding.textviewDate.text = payment.slashDateDisplayable()
            }
        }

        history?.let { history ->
            binding.textviewBalance.text = history.amountDisplayable()
            binding.textviewTitlePaymentType.text = history.frequencyDisplayable()
            binding.textviewDate.text = history.slashDateDisplayable()
        }

        // Both buttons are hidden first, so a screen showing only history (no payment) never
        // offers Edit or Cancel.
        binding.buttonEdit.hide()
        binding.buttonCancel.hide()

        payment?.let { payment ->

            binding.buttonCancel.show()
            binding.buttonCancel.setOnClickListener { cancelPaymentClicked() }

            // Only on-us transfers can be edited
            if (payment.transferType == "onUs") {
                binding.buttonEdit.show()
            }
            // The listener is attached in every case, but a hidden button cannot be tapped.
            binding.buttonEdit.setOnClickListener { updatePaymentClicked() }

            // External transfers can no longer be cancelled once past the cut-off hour
            if (payment.transferType == "external") {

                // With no nextDateMillis the cancel button stays visible. A missing cut-off
                // setting falls back to hour 0.
                payment.nextDateMillis?.let {

                    val externalOptions = dataManager.siteProfile.value?.paymentsConfig?.externalOptions
                    val cutOffHour = externalOptions?.cutoffHour ?: 0

                    val isAfterCutOffHour = DateUtil.isAfterCutOffHour(cutOffHour, it)

                    binding.buttonCancel.setOnClickListener { cancelPaymentClicked() }

                    if (isAfterCutOffHour) {
                        binding.buttonCancel.hide()
                    } else {
                        binding.buttonCancel.show()
                    }
                }
            }

        }

    }

    /**
     * Both callbacks stop the blocking progress started in doDeletePayment. On success the screen
     * closes with RESULT_CANCELED. On failure an error dialog shows the throwable's message and
     * the screen stays open.
     */
    private val deletePaymentHandler = object : ServiceCallback<TransferResponse> {
        override fun onResponse(call: Call<TransferResponse>, response: TransferResponse) {
            stopBlockRefreshing()
            finishWithResult(RESULT_CANCELED)
        }

        override fun onFailure(call: Call<TransferResponse>, t: Throwable) {
            stopBlockRefreshing()
            AlertUtils.showInfoDialog(
                this@TransferDetailActivity,
                getString(R.string.paymentDeleteError),
                t.message)
        }

    }

    /**
     * The guard shows a general error and stops when fromAccountId is null and either toAccountId
     * is null or a payee is present. Otherwise the payment, its source and destination accounts
     * looked up by id (either may be null), the optional payee and goal, and kRecurring set to
     * true are passed to TransferActivity.
     */
    private fun updatePaymentClicked() {
        checkSession()

        if (payment?.fromAccountId == null && (payment?.toAccountId == null || payee != null)) {
            AlertUtils.showInfoDialog(this,
                getString(R.string.error),
                getString(R.string.general_error_message)
            )
            return
        }

        payment?.let {
            val intent = Intent(this, TransferActivity::class.java)
            intent.putExtra("Payment", it)
            intent.putExtra("kRecurring", true)
            intent.putExtra(
                "kFromAccount",
                AccountUtils.getAccount(dataManager.financialProfile.value as FinancialProfile?, it.fromAccountId)
            )
            intent.putExtra(
                "kToAccount",
                AccountUtils.getAccount(dataManager.financialProfile.value as FinancialProfile?, it.toAccountId)
            )
            payee?.let { selectedPayee ->
                intent.putExtra("Payee", selectedPayee)
            }
            goal?.let { goal ->
                intent.putExtra("kGoal", goal)
            }
            resultLauncherUpdatePayment.launch(intent)
        }

    }

    /**
     * The confirmation body is empty for a payment with frequency 0 or null. For example,
     * frequency 2 shows the delete confirmation message under the title.
     */
    private fun cancelPaymentClicked() {

        var message = ""
        val frequency = payment?.frequency ?: 0
        if (frequency > 0)
            message = getString(R.string.paymentDeleteConfirmMessage)

        AlertUtils.showYesNoDialog(
            this,
            getString(R.string.paymentDeleteConfirmTitle),
            message,
            getString(R.string.yes),
            getString(R.string.no),
            object : IAlertDialogCallback {
                // Only the positive button deletes. The negative and cancel buttons just close the
                // dialog.
                override fun positiveButtonClicked(dialog: DialogInterface?, which: Int) {
                    doDeletePayment()
                }

                override fun negativeButtonClicked(dialog: DialogInterface?, which: Int) {
                    dialog?.dismiss()
                }

                override fun cancelButtonClicked(dialog: DialogInterface?, which: Int) {
                    dialog?.dismiss()
                }

                override fun didShowAlert() {}
            })
    }

    /**
     * Does nothing, and shows no progress, unless the payment has a non-empty paymentType and a
     * non-empty paymentId. Otherwise the request starts, and deletePaymentHandler ends the
     * progress.
     */
    private fun doDeletePayment() {

        checkSession()

        if (!StringUtils.isEmpty(payment?.paymentType)) {
            if (!StringUtils.isEmpty(payment?.paymentId)) {
                payment?.let {
                    startBlockRefreshing()
                    serviceCallManager.deletePayment(it, deletePaymentHandler)
                }
            }
        }

    }

    // this method returns the description string for onus payee
    private fun onUsPayeeDescription(payee: Payee?): String {
        // Joins the name and the account number with " - ", so a payee named "Rent" with account
        // number 1234 gives "Rent - 1234".
        if (payee != null) {
            val accountDisplayable: String = payee.accountNumber.toString()
            return payee.name + " - " + accountDisplayable
        } else
            return getString(R.string.invalid_onus_payee)
    }

    // this method returns the description string for an external payee
    private fun externalPayeeDescription(payee: Payee?): String {
        // The contact part uses the email first, then the formatted phone number, and otherwise
        // stays empty. The literal text "null" counts as missing. With no usable email or phone,
        // the result is the full name followed by " - ". If the phone formatter returns empty, the
        // invalid phone number text is shown instead.
        var phoneNumber: String?
        if (payee == null)
            return getString(R.string.invalid_payee)

        phoneNumber = ""
        if (StringUtils.isNotEmpty(payee.email) && payee.email != "null")
            phoneNumber = payee.email
        else if (StringUtils.isNotEmpty(payee.phoneNumber) && payee.phoneNumber != "null") {
            phoneNumber = UserProfileUtils.formatPhoneNumber(payee.phoneNumber)
            if (StringUtils.isEmpty(phoneNumber)) {
                phoneNumber = getString(R.string.invalid_phone_number)
            }
        }

        return payee.firstName + " " + payee.lastName + " - " + phoneNumber
    }

    /**
     * Shows two kinds of rows, a label and value row and an ACH hold warning, chosen by each
     * pair's label.
     */
    inner class TransferDetailAdapter(
        val context: Context,
        val data: ArrayList<Pair<String, String>>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Only the "ACH" label maps to the hold message type. Every other row uses type 0.
         */
        override fun getItemViewType(position: Int): Int {
            return if (data[position].first == "ACH") TransferRowType.ACHHoldMessage.id else 0
        }

        override fun onCreateViewHolder(parent: ViewGroup,
                                        viewType: Int): RecyclerView.ViewHolder {
            val viewHolder: RecyclerView.ViewHolder

            if (viewType == TransferRowType.ACHHoldMessage.id) {
                val binding = RowAchHoldMessageBinding.inflate(LayoutInflater.from(context), parent,
                    false)
                viewHolder = ViewHolderACHWarningMessage(binding)
            } else {
                val binding = RowSimpleInfoBinding.inflate(LayoutInflater.from(context), parent,
                    false)
                viewHolder = ViewHolder(binding)
            }

            return viewHolder
        }

        /**
         * The holder type checks mean that a mismatched holder is left unbound instead of
         * crashing. The warning row shows only the pair's value.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder,
                                      position: Int) {
            val key = data[position].first
            if (key == "ACH") {
                if (holder is ViewHolderACHWarningMessage) {
                    holder.message.text = data[position].second
                }
            } else {
                if (holder is ViewHolder) {
                    holder.labelView.text = key
                    holder.contentView.text = data[position].second
                }
            }
        }

        /**
         * Reads the size of the shared list directly, so it matches the list as it stands when the
         * view asks.
         */
        override fun getItemCount(): Int {
            return data.size
        }

    }

}
