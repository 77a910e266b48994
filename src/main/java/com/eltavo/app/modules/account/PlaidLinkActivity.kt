package com.eltavo.app.modules.account

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apptentive.com.android.util.isNotNullOrEmpty
import com.google.android.material.snackbar.Snackbar
import com.plaid.link.PlaidHandler
import com.plaid.link.result.LinkExit
import com.plaid.link.result.LinkResultHandler
import com.plaid.link.result.LinkSuccess
import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityPlaidLinkBinding
import com.eltavo.app.databinding.RowSelectableAccountBinding
import com.eltavo.app.enums.PlaidLinkMode
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.show
import com.eltavo.app.interfaces.IAlertDialogCallback
import com.eltavo.app.models.Account
import com.eltavo.app.models.RegisterPaymentResponse
import com.eltavo.app.models.StepUpData
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.modules.base.StepUpAuthResultHandler
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.AnimationUtils
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.utils.VibrateUtils
import com.eltavo.app.viewmodels.PlaidViewModel
import com.eltavo.app.viewmodels.PlaidViewModelFactory
import retrofit2.Call

/**
 * # PlaidLinkActivity
 * 
 * Activity for linking, re-syncing, or authenticating accounts through Plaid integration.
 * 
 * ## Overview
 * PlaidLinkActivity opens Plaid Link for connecting bank accounts. It supports three
 * distinct flows: initial account linking, account re-synchronization, and authentication
 * of an account for payments.
 * 
 * ## Key Features
 * - **Plaid Link Integration**: Opens the Plaid Link SDK and forwards its results to the view model
 * - **Multiple Flow Modes**: Support for initial linking, re-sync, and payment authentication
 * - **Step-Up Auth**: Runs step-up authentication when registering a payment is challenged
 * - **Multi-Account Selection**: Selection of linked accounts for payment enablement
 * - **Error Handling**: Error dialogs with vibration feedback
 * 
 * ## Flow Modes
 * - **Link Mode**: Initial integration of a bank account
 * - **ReSync Mode**: Re-synchronization of an existing account
 * - **Authenticate Mode**: Enabling payments on an existing linked account
 * 
 * @see BaseSecureActivity For secure base functionality
 * @see PlaidViewModel For the business logic
 */
class PlaidLinkActivity : BaseSecureActivity() {

    // MARK: - Companion

    companion object {
        /** Log tag */
        const val TAG = "PlaidLinkActivity"
    }

    // MARK: - Properties

    /** View binding for the layout */
    private lateinit var binding: ActivityPlaidLinkBinding

    /** Optional account ID for ReSync and Authenticate modes */
    var accountId: String? = null

    /**
     * Plaid Link result handler for processing Plaid Link callbacks.
     */
    private val resultHandler = LinkResultHandler(
        onSuccess = { success: LinkSuccess ->
            // Show loading state before processing success
            setUIReturningFromPlaid()
            plaidViewModel.plaidOnSuccess(success)
        },
        onExit = { exit: LinkExit ->
            // Hide the layout before processing exit
            setUIBlank()
            plaidViewModel.plaidOnExit(exit)
        }
    )

    /**
     * ViewModel handling all Plaid Link logic and state management.
     *
     * Delegates to [PlaidViewModelFactory] which supplies [ServiceCallManager],
     * [AnalyticsManager], and an implementation of [OnChallengeCallback] that
     * begins the step-up authentication flow when the backend returns a challenge
     * while registering a payment.
     */
    private val plaidViewModel: PlaidViewModel by viewModels {
        // The factory runs lazily, on the first read of plaidViewModel. That first read is in
        // setObservers, after super.onCreate, so serviceCallManager and analyticsManager are
        // expected to be ready by then.
        PlaidViewModelFactory(
            serviceCallManager,
            analyticsManager,
            object : OnChallengeCallback {
                // Called when registering a payment is challenged. A completed step-up resumes
                // registration from the returned JSON, and a cancelled one closes the screen.
                override fun onChallengeEnableAccountForPayments(stepUpData: StepUpData) {
                    doStepUpAuth(stepUpData, object : StepUpAuthResultHandler {
                        override fun handleStepUpResult(json: String) {
                            // If the step-up JSON does not parse, nothing further runs and the
                            // screen keeps its current state.
                            val parsed = serviceCallManager.parseJsonToObject(json, RegisterPaymentResponse::class.java)
                            parsed?.let {
                                // The response comes from the step-up JSON rather than a Retrofit
                                // call, so no Call is passed.
                                serviceCallManager.handleResponseRegisterPayment("PlaidLinkActivity", null, it,
                                    object : ServiceCallback<RegisterPaymentResponse> {
                                        override fun onResponse(call: Call<RegisterPaymentResponse>?, response: RegisterPaymentResponse) {
                                            // A response without registerPaymentData is ignored.
                                            response.registerPaymentData?.let {
                                                registerPaymentData -> plaidViewModel.handleResponseAuthenticateForPayments(
                                                    registerPaymentData = registerPaymentData,
                                                    resultHandler = resultHandler)
                                            }
                                        }
                                        override fun onFailure(call: Call<RegisterPaymentResponse>?, t: Throwable) {
                                            // A failed registration is handed to the view model,
                                            // which reports it through its own observables.
                                            plaidViewModel.handleRegisterForPaymentsBlocked(t)
                                        }
                                    })
                            }
                        }

                        // Cancelling step-up finishes without calling setResult, so the caller
                        // gets the default cancelled result.
                        override fun stepUpCanceled() {
                            this@PlaidLinkActivity.finish()
                        }
                    })
                }
            }
        )
    }

    /** Current operation mode determining the flow type */
    private var plaidLinkMode: PlaidLinkMode = PlaidLinkMode.Link

    /**
     * List of selected account IDs for payment enablement
     * Used by the payment enablement view to track which accounts the user wants to enable for payments
     */
    private val selectedAccountIds = ArrayList<String>()

    // MARK: - Lifecycle Methods

    /**
     * Initializes the activity with configuration from intent extras.
     * 
     * This method:
     * - Configures the toolbar and title
     * - Extracts account ID and mode from intent
     * - Sets up view model observers
     * - Starts the flow matching the mode
     * 
     * @param savedInstanceState Saved state from previous instance if available
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding has to exist before setObservers, because several observers and UI setters
        // read it.
        super.onCreate(savedInstanceState)
        binding = ActivityPlaidLinkBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(true)
        setTitle(R.string.plaid_link_title)

        // Extract configuration from intent
        accountId = intent.getStringExtra("kPlaidLinkAccountId")
        // A missing mode extra is read as 0 and mapped by PlaidLinkMode.fromInt.
        plaidLinkMode = PlaidLinkMode.fromInt(intent.getIntExtra("kPlaidLinkMode", 0))

        // Setup view model observers
        setObservers()

        // Start flow based on mode
        when(plaidLinkMode) {
            PlaidLinkMode.Link -> {
                // Initial account linking mode
                setUIConnectingToPlaid()
                // Link and ReSync share one view model entry point. A null accountId together with
                // the mode marks a fresh link.
                plaidViewModel.startReSyncLinkFlow(
                    accountId = null, // No account ID for initial linking
                    mode = plaidLinkMode,
                    resultHandler = resultHandler)
            }
            PlaidLinkMode.ReSync -> {
                // Re-sync mode for existing accounts
                setUIConnectingToPlaid()
                plaidViewModel.startReSyncLinkFlow(
                    accountId = accountId, // Account ID provided for re-sync
                    mode = plaidLinkMode,
                    resultHandler = resultHandler)
            }
            PlaidLinkMode.Authenticate -> {
                // Payment authentication mode for an existing account
                setUIAuthenticatingAccount()
                // With no account ID in Authenticate mode, no flow starts and the authenticating
                // text stays on screen.
                accountId?.let {
                    plaidViewModel.authenticateForPayments(it, resultHandler)
                }
            }
        }
    }

    /**
     * Sets up observers for all view model state changes.
     * 
     * Each observer handles a specific aspect of the Plaid Link flow,
     * providing appropriate UI feedback and navigation actions.
     */
    private fun setObservers() {
        // Observe non-fatal warnings
        plaidViewModel.plaidWarning.observe(this@PlaidLinkActivity, this::handleBasicException)

        /**
         * Observe fatal errors - shows error and finishes with a result
         * 
         * @see AlertUtils
         * @see VibrateUtils
         */
        plaidViewModel.plaidError.observe(this@PlaidLinkActivity) { plaidLinkError ->
            // Provide haptic feedback for error emphasis
            VibrateUtils.getInstance(this@PlaidLinkActivity).vibrateOnError()

            // Show error dialog with the error message
            // Only finish when user acknowledges the error
            AlertUtils.showInfoDialog(
                context = this@PlaidLinkActivity,
                title = getString(R.string.error),
                msg = plaidLinkError.message, // Detailed error message from ViewModel
                alertDialogCallback = object: IAlertDialogCallback {
                    // Only the positive button sets a result and closes the screen. The other
                    // callbacks leave the activity as it is.
                    override fun positiveButtonClicked(dialog: DialogInterface?, which: Int) {
                        // Prepare result intent
                        val resultIntent = Intent()

                        // Include the account ID if one is known
                        // Priority: original accountId > ViewModel's account ID
                        if (accountId.isNotNullOrEmpty()) {
                            // The account ID from the intent takes priority over the view model's.
                            // Null and empty strings both count as absent, so neither is returned.
                            resultIntent.putExtra("kPlaidLinkAccountId", accountId)
                        } else if (plaidViewModel.onFinishTransitionToAccountID.isNotNullOrEmpty()) {
                            resultIntent.putExtra("kPlaidLinkAccountId", plaidViewModel.onFinishTransitionToAccountID)
                        }

                        // Signal payment enablement failed
                        resultIntent.putExtra("kPlaidEnablePaymentsSuccessful", false)
                        
                        // Set result and finish
                        setResult(Activity.RESULT_OK, resultIntent)
                        // The result code is RESULT_OK even on error. The caller is told of the
                        // failure only through kPlaidEnablePaymentsSuccessful being false.
                        finish()
                    }
                    override fun negativeButtonClicked(dialog: DialogInterface?, which: Int) {
                        // Not used in this context
                    }
                    override fun cancelButtonClicked(dialog: DialogInterface?, which: Int) {
                        // Not used in this context
                    }
                    override fun didShowAlert() {
                        // Not used in this context
                    }
                }
            )
        }

        /**
         * Handle payment enablement completion
         */
        plaidViewModel.plaidEnableForPayments.observe(this@PlaidLinkActivity) { enableForPayments ->
            if (enableForPayments) {
                // Show success message, then finish
                Snackbar.make(binding.root, getString(R.string.plaid_enable_payment_success), Snackbar.LENGTH_SHORT).apply {
                    // Any dismissal, whether by timeout, swipe or replacement, closes the
                    // activity, so the message shows for at most LENGTH_SHORT before the screen
                    // goes.
                    addCallback(object : Snackbar.Callback() {
                        override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                            // Finish activity once the snackbar is dismissed
                            finish()
                        }
                    })
                }.show()
            }
        }

        /**
         * Display informational dialogs
         * 
         * @see AlertUtils
         */
        plaidViewModel.plaidInfoShowDialog.observe(this@PlaidLinkActivity) { infoPackage ->
            AlertUtils.showInfoDialog(
                context = this@PlaidLinkActivity,
                title = infoPackage.title,
                msg = infoPackage.message,
                alertDialogCallback = object : IAlertDialogCallback {
                    override fun didShowAlert() {}
                    // Informational dialogs never end the flow. The activity stays in whatever
                    // state it was showing.
                    override fun positiveButtonClicked(dialog: DialogInterface?, which: Int) {
                        // Simply dismiss the dialog and continue in current view
                        dialog?.dismiss()
                    }
                    override fun negativeButtonClicked(dialog: DialogInterface?, which: Int) {
                        // Not used in this context
                    }
                    override fun cancelButtonClicked(dialog: DialogInterface?, which: Int) {
                        // Not used in this context
                    }
                }
            )
        }

        /**
         * Handle successful Plaid Link completion
         * Show payment enablement option for external accounts
         */
        plaidViewModel.plaidLinkSuccess.observe(this@PlaidLinkActivity) { metadata ->
            var shouldShowEnablePayments = false
            // Every linked account found in the financial profile is listed, including ones that
            // cannot take payments. Those rows show no checkbox.
            val eligibleAccounts = ArrayList<Account>()

            // Check if any linked accounts support payment enablement
            for (account in metadata.accounts) {
                // Accounts that are not yet in the current financial profile return null and are
                // left out of the list entirely.
                val accountModel = AccountUtils.getAccount(
                    dataManager.financialProfile.value, account.id)

                accountModel?.let {
                    eligibleAccounts.add(it)
                    // Only external accounts can be enabled for payments
                    if (AccountUtils.canEnablePaymentsExternalAcct(it)) {
                        // A single payment-capable account is enough to show the selection screen.
                        // If there are none, including when the list is empty, the activity just
                        // finishes.
                        shouldShowEnablePayments = true
                    }
                }
            }

            // Show payment enablement view if eligible accounts are available
            if (shouldShowEnablePayments) {
                // The list passed here can hold more accounts than the user may select. The
                // adapter decides which rows get a checkbox.
                showEnablePaymentsView(eligibleAccounts)
            } else {
                // No payment-eligible accounts, close the activity
                finish()
            }
        }

        /**
         * Control blocking refresh indicator visibility
         */
        plaidViewModel.showIndicator.observe(this@PlaidLinkActivity) { isShowingIndicator ->
            if (isShowingIndicator) {
                startBlockRefreshing()
            } else {
                stopBlockRefreshing()
            }
        }

        /**
         * Close the Plaid activity and return to underlying activity
         */
        plaidViewModel.finishPlaidActivity.observe(this@PlaidLinkActivity) {
            // The loading text is set before finishing so the screen doesn't flash its earlier
            // state while closing.
            setUIReturningFromPlaid()
            finish()
        }

        /**
         * Show Plaid Link SDK interface
         * Observes Plaid handlers for SDK integration
         */
        plaidViewModel.plaidOpen.observe(this@PlaidLinkActivity) { handler: PlaidHandler ->
            handler.open(this@PlaidLinkActivity)
        }
    }

    /**
     * Handles Plaid Link SDK callbacks via result handler.
     * 
     * @param requestCode The request code originally supplied to startActivityForResult
     * @param resultCode The result code returned by the child activity
     * @param data An Intent that can return result data to caller
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Plaid Link returns through the activity result, so this forwarding is what fires the
        // handler's onSuccess and onExit. Without it the view model never learns how Link ended.
        resultHandler.onActivityResult(requestCode, resultCode, data)
    }

    // MARK: - Private Methods

    /**
     * Shows the payment enablement view for selecting accounts.
     * 
     * Displays a list of linked accounts with checkboxes for selecting which accounts
     * to enable for payments.
     * 
     * @param accounts List of accounts available for payment enablement
     */
    private fun showEnablePaymentsView(accounts: List<Account>) {
        val loadingLayount = binding.loadingLayout
        val enableLayout = binding.enablePaymentsLayout

        // Swaps the loading layout for the selection layout over 300 ms. Nothing runs when the
        // animation ends.
        AnimationUtils.crossfade(loadingLayount, enableLayout, 300L) { }

        // Sends whatever IDs are in selectedAccountIds when tapped. The button is only enabled
        // while that list is non-empty.
        binding.btnPositive.setOnClickListener {
            // Register selected accounts for payments
            plaidViewModel.bulkRegisterForPayments(selectedAccountIds, resultHandler = resultHandler)

            // The selection view is hidden and the authenticating text shown while the bulk
            // registration runs.
            hideEnablePaymentsView()
            setUIAuthenticatingAccount()
        }

        // Skipping finishes without calling setResult.
        binding.btnNegative.setOnClickListener {
            // Skip payment enablement and close
            this@PlaidLinkActivity.finish()
        }

        // Nothing is selected yet, so the button starts disabled.
        enablePositiveButton()

        binding.recyclerView.layoutManager = LinearLayoutManager(this@PlaidLinkActivity)
        binding.recyclerView.adapter = SelectAccountsAdapter(accounts, this@PlaidLinkActivity)
    }

    /**
     * Hides the payment enablement view and shows loading indicator.
     */
    private fun hideEnablePaymentsView(){
        binding.enablePaymentsLayout.hide()
        binding.loadingLayout.show()
    }

    /**
     * Enables or disables the positive button based on selected accounts.
     * Button is only enabled when at least one account is selected.
     */
    private fun enablePositiveButton() {
        // The button is re-evaluated on every checkbox change.
        binding.btnPositive.isEnabled = selectedAccountIds.isNotEmpty()
    }

    /**
     * Updates UI to show connecting to Plaid state.
     * Used during initial Plaid Link connection process.
     */
    private fun setUIConnectingToPlaid() {
        binding.title.setText(getString(R.string.plaidLinkActivity_connect_to_plaid_title))
        binding.subtitle.setText(getString(R.string.plaidLinkActivity_connect_to_plaid_subtitle))
        binding.icon.setImageResource(R.drawable.ic_baseline_search_24)
    }

    /**
     * Updates UI to show returning from Plaid state.
     * Used during account data loading after Plaid Link.
     */
    private fun setUIReturningFromPlaid() {
        binding.title.setText(getString(R.string.plaidLinkActivity_load_account_title))
        binding.subtitle.setText(getString(R.string.plaidLinkActivity_load_account_subtitle))
        binding.icon.setImageResource(R.drawable.accounts_svg)
    }

    /**
     * Updates UI to show blank state.
     * Used when hiding the activity view completely.
     */
    private fun setUIBlank() {
        // On Link exit the whole layout is hidden. What follows, a dialog, finishing or an error,
        // is left to the view model's observables.
        binding.root.hide()
    }

    /**
     * Updates UI to show account authentication state.
     * Used when enabling payments or authenticating accounts.
     */
    private fun setUIAuthenticatingAccount() {
        binding.title.setText(getString(R.string.plaidLinkActivity_authenticate_account_title))
        binding.subtitle.setText(getString(R.string.plaidLinkActivity_authenticate_account_subtitle))
        binding.icon.setImageResource(R.drawable.ic_security)
    }

    // MARK: - Inner Classes

    /**
     * RecyclerView adapter for displaying selectable accounts.
     * 
     * Shows accounts with checkboxes for payment enablement selection.
     * Only shows checkboxes for accounts that support payment functionality.
     * 
     * @param data List of accounts to display
     * @param context Android context for resource access
     */
    inner class SelectAccountsAdapter(
        val data: List<Account>,
        val context: Context
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val binding = RowSelectableAccountBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
            return ViewHolderRowSelectableAccount(binding)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(
            holderAccount: RecyclerView.ViewHolder,
            position: Int
        ) {
            val account = data[position]
            // The cast always holds, because onCreateViewHolder only ever creates
            // ViewHolderRowSelectableAccount.
            val holder = holderAccount as ViewHolderRowSelectableAccount

            // Populate account information display
            holder.populateAccountData(account, context)

            // Hide amount display for linking flow (balances aren't needed here)
            holder.binding.rowAccountsItem.rowAccountsItemAmount.hide()

            // Configure payment enablement checkbox
            if (!AccountUtils.canEnablePaymentsExternalAcct(account)) {
                // Hide checkbox for accounts that don't support payments
                holder.binding.btnEnable.setVisibility(View.INVISIBLE)
            } else {
                // Show and configure checkbox for payment-eligible accounts
                holder.binding.btnEnable.setVisibility(View.VISIBLE)
                holder.binding.btnEnable.setOnCheckedChangeListener(null)
                holder.binding.btnEnable.isChecked = selectedAccountIds.contains(account.accountId)

                // The listener is set again on every bind. Each listener captures the account for
                // that position, so a recycled row updates the list for its current account.
                holder.binding.btnEnable.setOnCheckedChangeListener(
                    object : CompoundButton.OnCheckedChangeListener {
                        override fun onCheckedChanged(
                            buttonView: CompoundButton?,
                            isChecked: Boolean
                        ) {
                            // Update selected accounts list based on checkbox state
                            if (isChecked) {
                                // Selection is tracked by accountId and in the order accounts were
                                // checked. Unchecking removes one matching entry.
                                selectedAccountIds.add(account.accountId)
                            } else {
                                selectedAccountIds.remove(account.accountId)
                            }

                            // Update positive button enablement
                            enablePositiveButton()
                        }
                    }
                )
            }
        }
    }

    /**
     * ViewHolder for selectable account items in the RecyclerView.
     * 
     * Binds the account title, balance, subtitle and provider brand color.
     * 
     * @param binding View binding for the individual account row layout
     */
    class ViewHolderRowSelectableAccount(val binding: RowSelectableAccountBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Populates the ViewHolder with account data.
         * 
         * @param acct Account model to display
         * @param context Android context for theme resources
         */
        fun populateAccountData(acct: Account, context: Context) {
            binding.rowAccountsItem.rowAccountsItemTitle.text = acct.accountNameNumberDescription()
            // Falls back to a formatted zero when the account has no displayable balance. In this
            // adapter the amount view is hidden after binding anyway.
            binding.rowAccountsItem.rowAccountsItemAmount.text = acct.availableBalanceDisplayable()
                ?: CurrencyUtil.formatCurrency(0.0)
            binding.rowAccountsItem.rowAccountsItemSubTitle.text = acct.accountSubtitleDescription(context)

            // The strip color comes from the account's provider, using the theme of the given
            // context.
            binding.rowAccountsItem.brandStrip.setBackgroundColor(
                AccountUtils.getProviderPrimaryColor(context, acct)
            )
        }
    }
}
