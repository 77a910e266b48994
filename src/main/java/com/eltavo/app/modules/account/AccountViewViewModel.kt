/*
 * Keeps the state of one account's detail screen and turns it into rows for a list adapter and a
 * set of action-button options for an expandable button. Each setter stores its input and then
 * calls updateModel, which rebuilds the top-level row list and, when the options change, posts a
 * new list to expandableButtonOptions. The card sub-rows (header, payments) are not cached; they
 * are built on each call from the current account and the shared DataManager. An account must be
 * set, through initDataModel or setAccount, before any builder returns rows, and setFeaturesList
 * adds nothing while the account is null.
 */
package com.eltavo.app.modules.account

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.eltavo.app.R
import com.eltavo.app.adapters.accountview.AccountViewRow
import com.eltavo.app.enums.AccountViewMessageTargets
import com.eltavo.app.enums.FeatureStatus
import com.eltavo.app.managers.CustomFeatureManager
import com.eltavo.app.managers.DataManager
import com.eltavo.app.models.Account
import com.eltavo.app.models.Feature
import com.eltavo.app.models.Goal
import com.eltavo.app.models.Message
import com.eltavo.app.models.SiteProfile
import com.eltavo.app.modules.goals.GoalViewType
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.DrawableUtils
import com.eltavo.app.utils.GoalUtils
import com.eltavo.app.viewmodels.BaseViewModel

class AccountViewViewModel : BaseViewModel() {
    // region Properties
    var adapterRows: ArrayList<AccountViewRow> = arrayListOf()
        private set
    /**
     * Null until setFeaturesList first runs, and reset to a new empty list on every call to it;
     * showOtherActions reads it to decide whether the OtherActions option appears.
     */
    var featuresList: MutableList<Feature>? = null
        private set
    private val dataManager = DataManager.instance
    private var account: Account? = null
    private var accountsViewBanner: Message? = null
    private var siteProfile: SiteProfile? = null
    /**
     * Three states: null means no refresh result is known, and the refresh warning row is added
     * only for an explicit false.
     */
    private var externalAccountRefreshed: Boolean? = null
    private var goal: Goal? = null
    /**
     * Read by getGoalIsLoading only while the screen is in the AddGoal state; in other states the
     * loading flag comes from the goals profile.
     */
    private var goalsLoading = false

    private val _expandableButtonOptions = MutableLiveData<List<AccountActionsOptions>>(emptyList())
    /**
     * Holds the last list handed to postValue, so that updateAccountActions can compare against it
     * without reading the LiveData value, which postValue sets only later.
     */
    private var lastPostedOptions: List<AccountActionsOptions> = emptyList()
    val expandableButtonOptions: LiveData<List<AccountActionsOptions>>
        get() = _expandableButtonOptions
    // endregion

    // region Init

    fun initDataModel(siteProfile: SiteProfile, account: Account?) {
        this.siteProfile = siteProfile
        this.account = account
        updateModel()
    }

    // endregion

    // region Public Methods

    fun getTitle(): String = account?.accountNameNumberDescription() ?: ""

    fun getAccount(): Account? {
        return account
    }

    fun getAccountAccentColor(context: Context): Int {
        return AccountUtils.getProviderPrimaryColor(context, this.account)
    }

    /**
     * Rows are rebuilt before the actions are worked out, and every setter except setMessagesList
     * comes through here, so both outputs follow any change of state.
     */
    fun updateModel() {
        adapterRows = getRowsToShow()
        updateAccountActions()
    }

    /**
     * Builds the top-level rows in display order and returns an empty list when there is no
     * account. For example, an internal credit card account with no banner and an eligible goal
     * gives HeaderCard, GoalCard, PaymentsCard, TransactionsCard, FooterSpacer.
     */
    private fun getRowsToShow(): ArrayList<AccountViewRow> {
        val adapterRows = ArrayList<AccountViewRow>()
        val account = this.account ?: return adapterRows

        accountsViewBanner?.let {
            adapterRows.add(AccountViewRow(AccountViewRowType.AccountViewMessageBanner))
            adapterRows.add(AccountViewRow(AccountViewRowType.AccountViewSpacer))
        }

        // Only an explicit false adds the warning; a null externalAccountRefreshed shows nothing.
        if (account.isExternalAccount() && externalAccountRefreshed == false) {
            adapterRows.add(AccountViewRow(AccountViewRowType.AccountViewExternalAccountRefreshWarning))
        }

        adapterRows.add(AccountViewRow(AccountViewRowType.AccountViewHeaderCard))

        // The goal card depends on the shared financial profile; while that value is null, no goal
        // card row is added.
        val financialProfile = dataManager.financialProfile.value
        if (financialProfile != null && GoalUtils.isGoalEligibleAccount(
                financialProfile,
                account.accountId
            )
        ) {
            adapterRows.add(AccountViewRow(AccountViewRowType.AccountViewGoalCard))
        }

        if (account.isCreditCardAccount() || account.isLoanAccount()) {
            adapterRows.add(AccountViewRow(AccountViewRowType.AccountViewPaymentsCard))
        }

        adapterRows.add(AccountViewRow(AccountViewRowType.AccountViewTransactionsCard))
        adapterRows.add(AccountViewRow(AccountViewRowType.FooterSpacer))

        return adapterRows
    }

    /**
     * Sub-rows of the header card, built from the current account and the shared transactions each
     * time the adapter asks for them. Exactly one of the credit or cash header rows always comes
     * first, followed by the optional warning and status rows in a fixed order.
     */
    fun getHeaderCardRows(): ArrayList<AccountViewRow> {
        val headerCardRows = arrayListOf<AccountViewRow>()
        val account = this.account ?: return headerCardRows

        // A credit card account without available credit still gets the cash header.
        if (account.isCreditCardAccount() && (account.hasCredit())) {
            headerCardRows.add(AccountViewRow(AccountViewRowType.AccountViewCreditHeader))
        } else {
            headerCardRows.add(AccountViewRow(AccountViewRowType.AccountViewCashHeader))
        }

        // overdue warning
        if (account.isDelinquent()) {
            headerCardRows.add(AccountViewRow(AccountViewRowType.AccountViewOverdue))
        }

        // resync warning, unless the external status is 8
        if (!account.isHealthyAccount() && account.externalStatus != 8) {
            headerCardRows.addAll(listOf(
                AccountViewRow(AccountViewRowType.AccountViewDivider),
                AccountViewRow(AccountViewRowType.AccountViewInfoResyncWarning),
            ))
        }

        // payments row
        if (account.externalPaymentsStatus == ExternalPaymentStatus.Blocked.status) {
            headerCardRows.addAll(listOf(
                AccountViewRow(AccountViewRowType.AccountViewPlaidIdentityBlocked),
            ))
        } else if (account.externalPaymentsStatus == ExternalPaymentStatus.AdminRejected.status) {
            headerCardRows.addAll(
                listOf(
                    AccountViewRow(AccountViewRowType.AccountViewPlaidIdentityAdminReject),
                    AccountViewRow(AccountViewRowType.AccountViewDivider),
                )
            )
        }

        // If we need to ask the user to enable payments for external account
        if (AccountUtils.canEnablePaymentsExternalAcct(account)) {
            headerCardRows.addAll(
                listOf(
                    AccountViewRow(AccountViewRowType.AccountViewDivider),
                    AccountViewRow(AccountViewRowType.AccountViewExternalPayments)
                )
            )
        }

        // if there are transactions on hold add cell
        val pendingAmount = dataManager.transactions.transactions.value?.getOnHoldTransactionsAmount() ?: 0.0
        if (pendingAmount > 0.0) {
            headerCardRows.add(AccountViewRow(AccountViewRowType.ACHHoldMessage))
        }

        return headerCardRows
    }

    /**
     * The due date and minimum due rows are always present for a set account. The edit
     * auto-payment row is added only when a transfer or payment button would show and the account
     * is not a checking account.
     */
    fun getPaymentOptionsCardRows(): ArrayList<AccountViewRow> {
        val paymentOptionsCardHeader = arrayListOf<AccountViewRow>()
        val account = this.account ?: return paymentOptionsCardHeader

        paymentOptionsCardHeader.addAll(
            listOf(
                AccountViewRow(AccountViewRowType.AccountViewPaymentDueDate),
                AccountViewRow(AccountViewRowType.AccountViewPaymentMinimumDue),
            )
        )

        if (showTransferBtn() || showMakePaymentBtn()) {
            if (!account.isCheckingAccount()) {
                paymentOptionsCardHeader.add(AccountViewRow(AccountViewRowType.AccountViewEditAutoPayment))
            }
        }

        return paymentOptionsCardHeader
    }

    fun getMessageAccountViewBanner(): Message? {
        return accountsViewBanner
    }

    fun getGoalForAccount(): Goal? {
        return goal
    }

    /**
     * The checks run in priority order: a stored goal wins over a fetch error, and AddGoal is the
     * fallback when neither applies.
     */
    fun getGoalStatusViewType(): GoalViewType {
        return if (getGoalForAccount() != null) {
            GoalViewType.GoalView
        } else if (dataManager.goalsProfile.failedToFetchGoal(account)) {
            GoalViewType.GoalFetchError
        } else {
            GoalViewType.AddGoal
        }
    }

    fun getGoalIsLoading(): Boolean {
        return if (getGoalStatusViewType() == GoalViewType.AddGoal) {
            goalsLoading
        } else {
            dataManager.goalsProfile.isGoalLoading(account)
        }
    }

    /**
     * Yields null when there is no account or its payments are null, true for a non-empty payments
     * collection and false for an empty one.
     */
    fun getHasScheduledPayments(): Boolean? = account?.payments?.let { !it.isEmpty() }

    // endregion

    // region Setters

    fun setAccount(account: Account) {
        this.account = account
        updateModel()
    }

    fun setExternalAccountRefresh(isRefreshed: Boolean?) {
        this.externalAccountRefreshed = isRefreshed
        updateModel()
    }

    /**
     * The list is replaced by a new empty list before the account check, so with a null account it
     * ends up empty and updateModel is not called. With null features, the list also stays empty,
     * but updateModel still runs.
     */
    fun setFeaturesList(context: Context, customFeatureManager: CustomFeatureManager, features: List<Feature>?) {
        featuresList = ArrayList()
        val account = this.account ?: return

        if (features != null) {
            // internal account
            if (account.isInternalAccount()) {
                // notificationsList
                featuresList!!.apply {
                    // The notifications entry is always the first item for internal accounts. The
                    // custom account features follow it, then the optional cash advance and line
                    // of credit entries, then the custom detail features.
                    add(
                        Feature(
                            DrawableUtils.drawableToURLString(
                                context, R.drawable.ic_notifications_none_24px
                            ),
                            "notificationAndAlerts",
                            2, null, null, "", null, null,
                            context.getString(R.string.alerts_and_notification), "", null,
                            FeatureStatus.All.value, "", "", null
                        )
                    )

                    // Misc features
                    val customAccountFeatureList = customFeatureManager.accountFeatures(account, features)
                    addAll(customAccountFeatureList)

                    // cashAdvance
                    if (account.hasCashAdvance()) {
                        add(
                            Feature(
                                DrawableUtils.drawableToURLString(
                                    context, R.drawable.ic_attach_money_black_24dp
                                ),
                                "CashAdvance",
                                3, null, null, "", null, null,
                                context.getString(R.string.cash_advance), "", null,
                                FeatureStatus.All.value, "", "", null
                            )
                        )
                    }
                    // lineOfCredit
                    if (account.hasLineOfCredit()) {
                        add(
                            Feature(
                                DrawableUtils.drawableToURLString(
                                    context, R.drawable.ic_attach_money_black_24dp
                                ),
                                "LineOfCredit",
                                4, null, null, "", null, null,
                                context.getString(R.string.access_line_of_credit), "", null,
                                FeatureStatus.All.value, "", "", null
                            )
                        )
                    }
                    // Custom account details feature
                    val customDetailsList = customFeatureManager.accountDetailsFeatures(account, features)
                    addAll(customDetailsList)
                }
            }

            // external
            if (showDisconnectAccount()) {
                featuresList!!.apply {
                    add(
                        Feature(
                            DrawableUtils.drawableToURLString(
                                context, R.drawable.ic_delete_24px
                            ),
                            "DisconnectAccount",
                            size, null, null, "", null, null,
                            context.getString(R.string.disconnect_external_account), "", null,
                            FeatureStatus.All.value, "", "", null
                        )
                    )
                }
            }

            // Change Nickname
            if (showUpdateNickname()) {
                featuresList!!.apply {
                    add(
                        Feature(
                            DrawableUtils.drawableToURLString(
                                context, R.drawable.ic_outline_settings_24
                            ),
                            "kNickname",
                            size, null, null, "", null, null,
                            context.getString(R.string.edit_account_name), "", null,
                            FeatureStatus.All.value, "", "", null
                        )
                    )
                }
            }

            // Hide Account
            if (showHideAccount()) {
                featuresList!!.apply {
                    add(
                        Feature(
                            DrawableUtils.drawableToURLString(
                                context, R.drawable.eye_slash
                            ),
                            "HideAccount",
                            size, null, null, "", null, null,
                            context.getString(R.string.hide_account), "", null,
                            FeatureStatus.All.value, "", "", null
                        )
                    )
                }
            }
        }
        updateModel()
    }

    /**
     * Returns without change when there is no account or no message target matches the account's
     * type and subtype. It rebuilds only adapterRows and does not call updateAccountActions, so
     * the posted options stay as they were.
     */
    fun setMessagesList(messages: List<Message>) {
        val account = this.account ?: return
        val target = AccountViewMessageTargets.getTarget(account.type, AccountUtils.getSubtype(account))
        if (target != null) {
            accountsViewBanner = Message.getMessageForTarget(messages, target)
            adapterRows = getRowsToShow()
        }
    }

    fun setGoalForAccount(goal: Goal?) {
        this.goal = goal
        updateModel()
    }

    fun setGoalsLoading(loading: Boolean) {
        this.goalsLoading = loading
        updateModel()
    }

    /**
     * Options are collected in the fixed order MakePayment, Transfer, OtherActions. The list is
     * compared by element equality with the last posted list, so an equal list causes no new post.
     */
    private fun updateAccountActions() {
        val options = mutableListOf<AccountActionsOptions>()

        if (showMakePaymentBtn()) {
            options.add(AccountActionsOptions.MakePayment)
        }

        if (showTransferBtn()) {
            options.add(AccountActionsOptions.Transfer)
        }

        if (showOtherActions()) {
            options.add(AccountActionsOptions.OtherActions)
        }

        // Posting is skipped when the new list equals the last posted list, so observers are not
        // notified again for the same options. postValue allows this to run off the main thread.
        if (lastPostedOptions != options) {
            lastPostedOptions = options
            _expandableButtonOptions.postValue(options)
        }
    }

    // endregion

    // region Helpers

    fun showTransferBtn(): Boolean {
        // transfer button
        account?.let { account ->
            val to: Boolean
            val from: Boolean
            when {
                account.isExternalAccount() -> {
                    to = account.isA2AToEnabled()
                    from = account.isA2AFromEnabled()
                }
                account.isInternalAccount()
                -> {
                    to = account.transferTo
                    from = account.transferFrom
                }
                else -> {
                    to = false
                    from = false
                }
            }
            if (account.isDebitAccount() && to && from) {
                return true
            }
        }

        return false
    }

    /**
     * True only when the account is a credit card or loan account and also has transferTo set; a
     * null account gives false.
     */
    fun showMakePaymentBtn(): Boolean {
        return (account?.let { it.isCreditCardAccount() || it.isLoanAccount() }
            ?: false) && (account?.let { account ->
            account.transferTo
        } ?: false)
    }

    /**
     * Gives true when featuresList is null or non-empty, and false only for an empty list. So
     * before setFeaturesList first runs, OtherActions is offered.
     */
    private fun showOtherActions(): Boolean = !(featuresList?.let { featuresList ->
        featuresList.size == 0
    } ?: false)

    private fun showDisconnectAccount(): Boolean = account?.isExternalAccount() ?: false

    /**
     * A null account maps to true and is then negated, so it gives false; a set account gives true
     * only when it is not a debt account.
     */
    private fun showHideAccount(): Boolean = !(account?.isDebtAccount() ?: true)

    private fun showUpdateNickname(): Boolean = account?.isInternalAccount() ?: false

    // endregion
}
