/*
 * Turns a financial profile, message banners, an Adobe banner and shortcuts into a flat, ordered
 * list of AccountsRow values for a list adapter. A row carries only a type, an optional index and
 * a divider flag, so the adapter reads the actual data back through this class's getters. Each
 * setter stores its input and then calls refreshRows, which rebuilds the rows through rowsToShow.
 * Both row builders also replace accountsList as a side effect, so that each row's index points at
 * a position in that list. setFinancialProfile is the only path to the account-numbers layout, and
 * any later setter call switches back to the accounts layout.
 */
package com.eltavo.app.modules.account

import com.eltavo.app.adapters.AccountsRow
import com.eltavo.app.adapters.AccountsRowType
import com.eltavo.app.enums.AccountLinkType
import com.eltavo.app.enums.AdobeBannerTarget
import com.eltavo.app.enums.MessageTarget
import com.eltavo.app.managers.DataManager
import com.eltavo.app.models.Account
import com.eltavo.app.models.Action
import com.eltavo.app.models.AdobeBanner
import com.eltavo.app.models.Feature
import com.eltavo.app.models.FinancialProfile
import com.eltavo.app.models.Message
import com.eltavo.app.models.Shortcut
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.viewmodels.BaseViewModel

class AccountsViewModel: BaseViewModel() {

    /**
     * Stays null until setFinancialProfile runs. While it is null, both builders skip every
     * account section, and rowsToShow gives only banner, shortcut, to-do, offers and footer rows.
     */
    private var financialProfile: FinancialProfile? = null

    /**
     * Each of the three message banners is chosen in setMessagesList. When one is non-null,
     * rowsToShow adds that banner's row followed by a small spacer.
     */
    private var accountsPageTopPencilBanner: Message? = null

    private var postLoginTopBanner: Message? = null

    private var accountsPageRightRailTopBanner: Message? = null

    private var adobeBanner: AdobeBanner? = null

    /**
     * The shortcut row needs this flag to be true and shortcutsList to be non-empty. setShortcuts
     * turns a null flag into false.
     */
    private var shortcutsEnabled: Boolean = false

    /**
     * Replaced by a new list on every rebuild rather than changed in place, so a reference taken
     * before a setter call keeps the old rows.
     */
    private var adapterRows = ArrayList<AccountsRow>()

    /**
     * Holds the visible accounts in row order. The index of each item or note row is a position in
     * this list. It always reflects whichever builder ran last.
     */
    private var accountsList = ArrayList<Account>()

    private var shortcutsList = ArrayList<Shortcut>()

    fun init() {
    }

    // ### Public Methods

    fun getAdapterRows(): ArrayList<AccountsRow> {
        // Returns the live list, not a copy. Unlike getShortcutsList, the caller shares it with
        // this class.
        return this.adapterRows
    }

    fun getAccountsList(): ArrayList<Account> {
        return this.accountsList
    }

    /**
     * Reads the current value from DataManager and falls back to an empty list when that value is
     * null. rowsToShow uses this to decide on the to-do row, so the row reflects the value at the
     * last rebuild.
     */
    fun getToDoList(): List<Action> {
        return DataManager.instance.actions.value ?: listOf()
    }

    fun getShortcutsList(): ArrayList<Shortcut> {
        // Returns a copy, so callers cannot change the list that rowsToShow checks.
        return ArrayList(this.shortcutsList)
    }

    fun getFeatures(): List<Feature> {
        return DataManager.instance.features.value ?: listOf()
    }

    /**
     * Maps an account to its adapter position. First it finds the account's position in
     * accountsList, using equals. Then it looks for the first item row with that index. Note and
     * enable-payment rows share the same index but are skipped because only item types are
     * matched. For example, with cash accounts A and B, where B has an enable-payment banner, and
     * credit card C, the rows are header, A(0), B(1), banner(1), spacer, header, C(2), so C gives
     * 6.
     */
    fun getRowOfAccount(account: Account): Int {
        val index = this.accountsList.indexOf(account)
        for (i in 0 until this.adapterRows.size) {
            when (this.adapterRows[i].rowType) {
                // Only the item types of the accounts layout are listed here. In the
                // account-numbers layout nothing matches, and the result is -1.
                AccountsRowType.AccountsCheckingSavingsItem,
                AccountsRowType.AccountsCreditCardItem,
                AccountsRowType.AccountsLoanItem,
                AccountsRowType.AccountsBrokerageItem,
                AccountsRowType.AccountsRetirementItem -> {
                    if (this.adapterRows[i].index == index) {
                        return i
                    }
                }
                else -> {}
            }
        }
        // Also returned when the account is not in accountsList. indexOf then gives -1, and no
        // item row is built with a negative index.
        return -1
    }

    /**
     * These four getters let the adapter fetch the banner content for rows that carry only a type.
     */
    fun getMessagePencilBanner(): Message? {
        return accountsPageTopPencilBanner
    }

    fun getMessageBanner(): Message? {
        return postLoginTopBanner
    }

    fun getMessageAccountsBanner(): Message? {
        return accountsPageRightRailTopBanner
    }

    fun getAdobeBanner(): AdobeBanner? {
        return adobeBanner
    }

    /**
     * Builds the rows for the chosen mode right away. The mode is not stored, so a later
     * refreshRows caused by any setter rebuilds the accounts layout even after AccountNumbers was
     * chosen.
     */
    fun setFinancialProfile(financialProfile: FinancialProfile, mode: AccountsViewModelMode) {
        this.financialProfile = financialProfile
        this.adapterRows = when (mode) {
            AccountsViewModelMode.AccountsViewModelAccounts -> {
                this.rowsToShow
            }
            AccountsViewModelMode.AccountsViewModelAccountNumbers -> {
                this.accountNumbersRowsToShow
            }
        }
    }

    fun refreshRows() {
        // Always uses the accounts layout. It also rewrites accountsList through the getter's side
        // effect.
        this.adapterRows = this.rowsToShow
    }

    // ### Properties

    private val rowsToShow: ArrayList<AccountsRow>
        get() {
            // This getter runs again on every read and is not cached. It builds, in fixed order:
            // the pencil, post-login and Adobe banners, shortcuts, then the cash, credit card,
            // loan, brokerage and retirement sections, the hidden-accounts row, the right-rail
            // banner, to-do, offers and the footer. The footer is always added, so the result is
            // never empty.
            val adapterSection = ArrayList<AccountsRow>()
            val rowsSection = ArrayList<Account>()
            // Read once and used only for the config flags that switch on the payment notes below.
            val profile = DataManager.instance.siteProfile.value
            this.accountsPageTopPencilBanner?.let {
                adapterSection.add(
                    AccountsRow(
                        rowType = AccountsRowType.MessagePencilBanner
                    )
                )
                adapterSection.add(
                    AccountsRow(
                        rowType = AccountsRowType.SmallSpacerRow
                    )
                )
            }
            this.postLoginTopBanner?.let {
                adapterSection.add(
                    AccountsRow(
                        rowType = AccountsRowType.MessageBanner
                    )
                )
                adapterSection.add(
                    AccountsRow(
                        rowType = AccountsRowType.SmallSpacerRow
                    )
                )
            }
            this.adobeBanner?.let {
                adapterSection.add(
                    AccountsRow(
                        rowType = AccountsRowType.AccountsAdobeBanner
                    )
                )
                adapterSection.add(
                    AccountsRow(
                        rowType = AccountsRowType.SmallSpacerRow
                    )
                )
            }
            // Unlike the banners, no spacer follows the shortcut row.
            if (this.shortcutsList.isNotEmpty() && this.shortcutsEnabled) {
                adapterSection.add(
                    AccountsRow(
                        rowType = AccountsRowType.ShortcutRow
                    )
                )
            }
            // A section, header included, appears only when nonHiddenActiveAccounts is non-empty.
            // The loop then tests each account itself for being active and not hidden.
            this.financialProfile?.cash?.let { cash ->
                if (cash.nonHiddenActiveAccounts().isNotEmpty()) {
                    adapterSection.add(
                        AccountsRow(
                            rowType = AccountsRowType.AccountsCheckingSavingsTotalsHeader
                        )
                    )
                    // rowsSection keeps growing across all sections, so indices keep counting on.
                    // If two cash accounts come first, the first credit card gets index 2.
                    for (i in 0 until cash.accounts.size) {
                        if (cash.accounts[i].isAccountActive() && !cash.accounts[i].isHiddenEnabled()) {
                            // The index is read before the account is added to rowsSection, so it
                            // equals the position the account is about to take.
                            adapterSection.add(
                                AccountsRow(
                                    rowType = AccountsRowType.AccountsCheckingSavingsItem,
                                    index = rowsSection.size
                                )
                            )
                            // The enable-payment banner goes right after the account's item and
                            // shares its index. It is shown when uiFlags is null, or when uiFlags
                            // lacks the dismiss flag.
                            if (AccountUtils.canEnablePaymentsExternalAcct(cash.accounts[i])) {
                                cash.accounts[i].uiFlags?.let { uiFlags ->
                                    if (!uiFlags.contains("plaidDismissEnablePayments")) {
                                        adapterSection.add(
                                            AccountsRow(
                                                rowType = AccountsRowType.MessageBannerAccountEnablePayment,
                                                index = rowsSection.size
                                            )
                                        )
                                    }
                                } ?: kotlin.run {
                                    adapterSection.add(
                                        AccountsRow(
                                            rowType = AccountsRowType.MessageBannerAccountEnablePayment,
                                            index = rowsSection.size
                                        )
                                    )
                                }
                            }
                            rowsSection.add(cash.accounts[i])
                        }
                    }
                    // Each non-empty section ends with a small spacer.
                    adapterSection.add(
                        AccountsRow(
                            rowType = AccountsRowType.SmallSpacerRow
                        )
                    )
                }
            }
            this.financialProfile?.creditCard?.let { creditCard ->
                if (creditCard.nonHiddenActiveAccounts().isNotEmpty()) {
                    adapterSection.add(
                        AccountsRow(
                            rowType = AccountsRowType.AccountsCreditCardTotalsHeader
                        )
                    )
                    for (i in 0 until creditCard.accounts.size) {
                        if (creditCard.accounts[i].isAccountActive() && !creditCard.accounts[i].isHiddenEnabled()) {
                            // A due note needs the config flag and a payment due within 7 days. An
                            // overdue note needs its own flag and a delinquent account. A missing
                            // profile or config counts as disabled, because of the == true checks.
                            val showPaymentDueNote =
                                (profile?.config?.enablePaymentDueNote == true)
                                        && creditCard.accounts[i].isPaymentDueWithinDays(7)
                            val showPaymentOverNote =
                                (profile?.config?.enablePaymentOverDueNote == true)
                                        && creditCard.accounts[i].isDelinquent()
                            // hideDivider is true exactly when a note row follows this item.
                            adapterSection.add(
                                AccountsRow(
                                    AccountsRowType.AccountsCreditCardItem,
                                    rowsSection.size,
                                    hideDivider = showPaymentDueNote || showPaymentOverNote
                                )
                            )
                            // At most one note is added, and overdue takes priority. A delinquent
                            // card that is also due in 3 days, with both flags on, gets only the
                            // overdue note.
                            if (showPaymentOverNote) {
                                adapterSection.add(
                                    AccountsRow(
                                        rowType = AccountsRowType.AccountsPaymentOverdueNote,
                                        index = rowsSection.size
                                    )
                                )
                            } else if (showPaymentDueNote) {
                                adapterSection.add(
                                    AccountsRow(
                                        rowType = AccountsRowType.AccountsPaymentDueNote,
                                        index = rowsSection.size
                                    )
                                )
                            }
                            rowsSection.add(creditCard.accounts[i])
                        }
                    }
                    adapterSection.add(
                        AccountsRow(
                            rowType = AccountsRowType.SmallSpacerRow
                        )
                    )
                }
            }
            this.financialProfile?.loan?.let { loan ->
                if (loan.nonHiddenActiveAccounts().isNotEmpty()) {
                    adapterSection.add(
                        AccountsRow(
                            rowType = AccountsRowType.AccountsLoanTotalsHeader
                        )
                    )
                    for (i in 0 until loan.accounts.size) {
                        if (loan.accounts[i].isAccountActive() && !loan.accounts[i].isHiddenEnabled()) {
                            val showPaymentDueNote =
                                (profile?.config?.enablePaymentDueNote == true)
                                        && loan.accounts[i].isPaymentDueWithinDays(7)
                            val showPaymentOverNote =
                                (profile?.config?.enablePaymentOverDueNote == true)
                                        && loan.accounts[i].isDelinquent()
                            // Loans follow the same note and hideDivider rules as credit cards.
                            adapterSection.add(
                                AccountsRow(
                                    rowType = AccountsRowType.AccountsLoanItem,
                                    index = rowsSection.size,
                                    hideDivider = showPaymentDueNote || showPaymentOverNote
                                )
                            )
                            if (showPaymentOverNote) {
                                adapterSection.add(
                                    AccountsRow(
                                        rowType = AccountsRowType.AccountsPaymentOverdueNote,
                                        index = rowsSection.size
                                    )
                                )
                            } else if (showPaymentDueNote) {
                                adapterSection.add(
                                    AccountsRow(
                                        rowType = AccountsRowType.AccountsPaymentDueNote,
                                        index = rowsSection.size
                                    )
                                )
                            }
                            rowsSection.add(loan.accounts[i])
                        }
                    }
                    adapterSection.add(
                        AccountsRow(
                            rowType = AccountsRowType.SmallSpacerRow
                        )
                    )
                }
            }
            // Brokerage and retirement sections have no note or banner rows, only a header, the
            // items and a spacer.
            this.financialProfile?.brokerage?.let { brokerage ->
                if (brokerage.nonHiddenActiveAccounts().isNotEmpty()) {
                    adapterSection.add(
                        AccountsRow(
                            rowType = AccountsRowType.AccountsBrokerageTotalsHeader
                        )
                    )
                    for (i in 0 until brokerage.accounts.size) {
                        if (brokerage.accounts[i].isAccountActive() && !brokerage.accounts[i].isHiddenEnabled()) {
                            adapterSection.add(
                                AccountsRow(
                                    rowType = AccountsRowType.AccountsBrokerageItem,
                                    index = rowsSection.size
                                )
                            )
                            rowsSection.add(brokerage.accounts[i])
                        }
                    }
                    adapterSection.add(
                        AccountsRow(
                            rowType = AccountsRowType.SmallSpacerRow
                        )
                    )
                }
            }
            this.financialProfile?.retirement?.let { retirement ->
                if (retirement.nonHiddenActiveAccounts().isNotEmpty()) {
                    adapterSection.add(
                        AccountsRow(
                            rowType = AccountsRowType.AccountsRetirementTotalsHeader
                        )
                    )
                    for (i in 0 until retirement.accounts.size) {
                        if (retirement.accounts[i].isAccountActive() && !retirement.accounts[i].isHiddenEnabled()) {
                            adapterSection.add(
                                AccountsRow(
                                    rowType = AccountsRowType.AccountsRetirementItem,
                                    index = rowsSection.size
                                )
                            )
                            rowsSection.add(retirement.accounts[i])
                        }
                    }
                    adapterSection.add(
                        AccountsRow(
                            rowType = AccountsRowType.SmallSpacerRow
                        )
                    )
                }
            }
            // Adds one hidden-accounts row when AccountUtils reports any hidden accounts, with no
            // spacer after it. addAll with a one-element list adds exactly one row.
            if (AccountUtils.hiddenAccounts(this.financialProfile).isNotEmpty()) {
                adapterSection.addAll(
                    listOf(
                        AccountsRow(
                            rowType = AccountsRowType.AccountsHiddenAccountsItem
                        )
                    )
                )
            }
            // The right-rail banner comes after all account sections, not with the banners at the
            // top.
            this.accountsPageRightRailTopBanner?.let {
                adapterSection.add(
                    AccountsRow(
                        rowType = AccountsRowType.MessageBannerAccounts
                    )
                )
                adapterSection.add(
                    AccountsRow(
                        rowType = AccountsRowType.SmallSpacerRow
                    )
                )
            }
            // The to-do and offers rows check DataManager at build time. A later change there
            // shows up only after some setter triggers a rebuild.
            if (this.getToDoList().isNotEmpty()) {
                adapterSection.add(
                    AccountsRow(
                        rowType = AccountsRowType.AccountsToDoItem
                    )
                )
            }
            if (this.getFeatures().isNotEmpty()) {
                adapterSection.add(
                    AccountsRow(
                        rowType = AccountsRowType.AccountsOffersItem
                    )
                )
            }
            // The footer is added without any condition and is always last.
            adapterSection.add(
                AccountsRow(
                    rowType = AccountsRowType.AccountsFooter
                )
            )
            // accountsList is assigned only after every section has been built, so the indices in
            // the returned rows match it exactly.
            this.accountsList = rowsSection
            return adapterSection
        }

        private val accountNumbersRowsToShow: ArrayList<AccountsRow>
            get() {
                // Starts with the routing number row even when there are no accounts. Only active,
                // non-hidden accounts whose linkedType equals the INTERNAL value are listed. There
                // is no credit card section, and no spacers, banners or footer.
                val adapterSection = ArrayList<AccountsRow>()
                val rowsSection = ArrayList<Account>()
                adapterSection.add(
                    AccountsRow(
                        rowType = AccountsRowType.RoutingNumberItem
                    )
                )
                this.financialProfile?.cash?.let { cash ->
                    if (cash.nonHiddenActiveInternalAccounts().isNotEmpty()) {
                        adapterSection.add(
                            AccountsRow(
                                rowType = AccountsRowType.AccountsCheckingSavingsHeader
                            )
                        )
                        for (i in 0 until cash.accounts.size) {
                            if (cash.accounts[i].isAccountActive() && !cash.accounts[i].isHiddenEnabled()) {
                                if (cash.accounts[i].linkedType == AccountLinkType.INTERNAL.value) {
                                    adapterSection.add(
                                        AccountsRow(
                                            rowType = AccountsRowType.AccountsCheckingSavingsNumbersItem,
                                            index = rowsSection.size
                                        )
                                    )
                                    rowsSection.add(cash.accounts[i])
                                }
                            }
                        }
                    }
                }
                this.financialProfile?.loan?.let { loan ->
                    if (loan.nonHiddenActiveInternalAccounts().isNotEmpty()) {
                        adapterSection.add(
                            AccountsRow(
                                rowType = AccountsRowType.AccountsLoanHeader
                            )
                        )
                        for (i in 0 until loan.accounts.size) {
                            if (loan.accounts[i].isAccountActive() && !loan.accounts[i].isHiddenEnabled()) {
                                if (loan.accounts[i].linkedType == AccountLinkType.INTERNAL.value) {
                                    adapterSection.add(
                                        AccountsRow(
                                            rowType = AccountsRowType.AccountsLoanNumbersItem,
                                            index = rowsSection.size
                                        )
                                    )
                                    rowsSection.add(loan.accounts[i])
                                }
                            }
                        }
                    }
                }
                this.financialProfile?.brokerage?.let { brokerage ->
                    if (brokerage.nonHiddenActiveInternalAccounts().isNotEmpty()) {
                        adapterSection.add(
                            AccountsRow(
                                rowType = AccountsRowType.AccountsBrokerageHeader
                            )
                        )
                        for (i in 0 until brokerage.accounts.size) {
                            if (brokerage.accounts[i].isAccountActive() && !brokerage.accounts[i].isHiddenEnabled()) {
                                if (brokerage.accounts[i].linkedType == AccountLinkType.INTERNAL.value) {
                                    adapterSection.add(
                                        AccountsRow(
                                            rowType = AccountsRowType.AccountsBrokerageNumbersItem,
                                            index = rowsSection.size
                                        )
                                    )
                                    rowsSection.add(brokerage.accounts[i])
                                }
                            }
                        }
                    }
                }
                this.financialProfile?.retirement?.let { retirement ->
                    if (retirement.nonHiddenActiveInternalAccounts().isNotEmpty()) {
                        adapterSection.add(
                            AccountsRow(
                                rowType = AccountsRowType.AccountsRetirementHeader
                            )
                        )
                        for (i in 0 until retirement.accounts.size) {
                            if (retirement.accounts[i].isAccountActive() && !retirement.accounts[i].isHiddenEnabled()) {
                                if (retirement.accounts[i].linkedType == AccountLinkType.INTERNAL.value) {
                                    adapterSection.add(
                                        AccountsRow(
                                            rowType = AccountsRowType.AccountsRetirementNumbersItem,
                                            index = rowsSection.size
                                        )
                                    )
                                    rowsSection.add(retirement.accounts[i])
                                }
                            }
                        }
                    }
                }
                // This replaces accountsList with only the internal accounts, so indices from an
                // earlier accounts-layout build no longer match.
                this.accountsList = rowsSection
                return adapterSection
            }

    // ### Setters

    fun setShortcuts(activeShortcutList: List<Shortcut>?, enabled: Boolean?) {
        // Copies the input, so later changes by the caller do not affect it. A null list becomes
        // empty.
        this.shortcutsList = activeShortcutList?.let { ArrayList(it) } ?: kotlin.run { ArrayList() }
        this.shortcutsEnabled = enabled ?: false
        // Rebuilds at once, so the shortcut row appears or disappears in the accounts layout.
        this.refreshRows()
    }

    fun setMessagesList(messages: List<Message>) {
        // Picks one message for each of the three targets. A null result removes that banner's
        // rows on the rebuild below.
        this.accountsPageTopPencilBanner =
            Message.getMessageForTarget(messages, MessageTarget.AccountsPageTop)
        this.postLoginTopBanner =
            Message.getMessageForTarget(messages, MessageTarget.PostLoginTop)
        this.accountsPageRightRailTopBanner =
            Message.getMessageForTarget(messages, MessageTarget.AccountsPageRightRailTop)
        refreshRows()
    }

    fun setAdobeBanner(adobeBanners: List<AdobeBanner>) {
        // A null result removes the Adobe banner row and its spacer on the rebuild.
        this.adobeBanner =
            AdobeBanner.getAdobeBannerForTarget(adobeBanners, AdobeBannerTarget.AccountsPage)
        refreshRows()
    }
}
