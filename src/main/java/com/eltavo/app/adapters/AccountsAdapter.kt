/*
 * Renders an accounts overview as one flat RecyclerView list of typed rows: section headers with
 * totals, account and account-number rows, payment notes, banners, to-dos, offers, shortcuts, a
 * routing-number row and a footer. Each AccountsRow carries a row type and, for account-backed
 * rows, an index into a separate accounts list, so most binders read accountsList[row.index].
 * update() diffs the stored rows against new ones with DiffUtil while the old fields are still in
 * place. It then replaces every field and dispatches the changes, so holder creation and binding
 * read the new state. The row type id doubles as the view type: onCreateViewHolder picks a holder
 * for each id, onBindViewHolder routes each type to a bind helper, and user actions go out through
 * AccountsAdapterCallbacks, NavigationManager and ServiceCallManager.
 */
package com.eltavo.app.adapters

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.R
import com.eltavo.app.analytics.AnalyticsEvent
import com.eltavo.app.analytics.AnalyticsManager
import com.eltavo.app.databinding.RowAccountNumbersItemBinding
import com.eltavo.app.databinding.RowAccountsItemBinding
import com.eltavo.app.databinding.RowActionsBinding
import com.eltavo.app.databinding.RowCardNoteBinding
import com.eltavo.app.databinding.RowHeaderBinding
import com.eltavo.app.databinding.RowHeaderTotalBinding
import com.eltavo.app.databinding.RowLabelBadgedValueBinding
import com.eltavo.app.databinding.RowLabelValueButtonBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.databinding.RowMessageBannerEnablePaymentBinding
import com.eltavo.app.databinding.RowOffersBinding
import com.eltavo.app.databinding.RowShortcutCardBinding
import com.eltavo.app.databinding.RowSpacerBinding
import com.eltavo.app.databinding.RowSpacerSmallBinding
import com.eltavo.app.enums.MessageSeverityLevel
import com.eltavo.app.enums.OtherAccount
import com.eltavo.app.enums.PlaidLinkMode
import com.eltavo.app.enums.UIFlags
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.htmlDisplayable
import com.eltavo.app.extensions.htmlReplaceListTags
import com.eltavo.app.extensions.show
import com.eltavo.app.managers.CustomFeatureManager
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.NavigationManager
import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.models.Account
import com.eltavo.app.models.Action
import com.eltavo.app.models.AdobeBanner
import com.eltavo.app.models.Message
import com.eltavo.app.models.Shortcut
import com.eltavo.app.modules.base.BaseActivity
import com.eltavo.app.modules.general.HomeActivity
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.BannerUtils
import com.eltavo.app.utils.BaseBannerViewHolder
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.utils.DrawableUtils
import com.eltavo.app.utils.ViewHolderAdobeBanner
import com.eltavo.app.views.BadgeDrawable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AccountsAdapter(val context: Context,
                      val routingNumber: String?,
                      val dataManager: DataManager,
                      val serviceCallManager: ServiceCallManager,
                      val customFeatureManager: CustomFeatureManager,
                      val navigationManager: NavigationManager,
                      val adapterCallbacks: AccountsAdapterCallbacks) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order. For account-backed rows, row.index points into accountsList.
     * hideDivider is compared by areAccountsContentsTheSame and drawn by the credit card and loan
     * binders. getItemCount and getItemViewType read this list directly.
     */
    private var accountsRows = ArrayList<AccountsRow>()
    /**
     * Hidden-account count captured at the last update. It is null until the first update and
     * counts as 0 in the diff, which compares it with the live count from the financial profile.
     */
    private var numberHiddenAccounts: Int? = null
    private var accountsList = ArrayList<Account>()
    /**
     * Banner messages are kept so onCreateViewHolder and onBindViewHolder can build and fill the
     * matching banner rows, and so the next update can compare the old and new messages.
     */
    private var postLoginTopBanner: Message? = null
    private var pencilBanner: Message? = null
    private var accountsBanner: Message? = null
    /**
     * Shortcuts are handed to the shortcut row holder when it is created and again on every bind.
     */
    private var shortcutsList = ArrayList<Shortcut>()
    /**
     * Compared by equals in the diff and passed to BannerUtils when the Adobe banner row is
     * created and bound.
     */
    private var adobeBanner: AdobeBanner? = null

    /**
     * Replaces the whole screen state in one step. The diff callback reads the current fields as
     * the old state and the arguments as the new state, so no field may be reassigned until
     * calculateDiff returns. All fields are then replaced before dispatchUpdatesTo, because the
     * notify calls it makes lead RecyclerView to create and bind holders from those fields. The
     * lists are stored by reference, not copied.
     */
    fun update(newAccountsRows: ArrayList<AccountsRow>,
               newAccountsList: ArrayList<Account>,
               newPencilBannerMessage: Message?,
               newBannerMessage: Message?,
               newBannerMessageAccounts: Message?,
               newShortcuts: ArrayList<Shortcut>,
               newAdobeBanner: AdobeBanner?) {
        // calculateDiff runs synchronously on the calling thread and walks both lists through the
        // callbacks below, with DiffUtil's default move detection.
        val update = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = accountsRows.size
            override fun getNewListSize() = newAccountsRows.size
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = accountsRows[oldItemPosition]
                val newItem = newAccountsRows[newItemPosition]
                // Within one type, rows that appear once per screen, such as headers, spacers and
                // the footer, match by type alone.
                if (newItem.rowType == oldItem.rowType) {
                    return when (newItem.rowType) {
                        AccountsRowType.SpacerRow -> true
                        AccountsRowType.SmallSpacerRow -> true
                        AccountsRowType.AccountsCheckingSavingsHeader -> true
                        AccountsRowType.AccountsCheckingSavingsTotalsHeader -> true
                        AccountsRowType.AccountsCreditCardTotalsHeader -> true
                        AccountsRowType.AccountsLoanHeader -> true
                        AccountsRowType.AccountsLoanTotalsHeader -> true
                        AccountsRowType.AccountsBrokerageHeader -> true
                        AccountsRowType.AccountsBrokerageTotalsHeader -> true
                        AccountsRowType.AccountsRetirementHeader -> true
                        AccountsRowType.AccountsRetirementTotalsHeader -> true
                        // Account-backed rows are the same item when the accounts their indexes
                        // point to share an accountId. An account that changes position is
                        // therefore matched across the lists instead of being removed and
                        // reinserted.
                        AccountsRowType.AccountsCheckingSavingsNumbersItem,
                        AccountsRowType.AccountsLoanNumbersItem,
                        AccountsRowType.AccountsBrokerageNumbersItem,
                        AccountsRowType.AccountsRetirementNumbersItem,
                        AccountsRowType.AccountsCheckingSavingsItem,
                        AccountsRowType.AccountsCreditCardItem,
                        AccountsRowType.AccountsLoanItem,
                        AccountsRowType.AccountsBrokerageItem,
                        AccountsRowType.AccountsRetirementItem -> areAccountsItemsTheSame(oldItemPosition,
                                newItemPosition,
                                newAccountsRows,
                                newAccountsList)
                        AccountsRowType.AccountsPaymentDueNote -> true
                        AccountsRowType.AccountsPaymentOverdueNote -> true
                        // Choose rows index accountsList by row position instead of row.index, the
                        // same way bindAccountsChooseItem reads them.
                        AccountsRowType.AccountsChooseItem -> accountsList[oldItemPosition].accountId == newAccountsList[newItemPosition].accountId
                        AccountsRowType.AccountsHiddenAccountsItem -> {
                            // Elvis binds tighter than ==, so this reads (numberHiddenAccounts ?:
                            // 0) == live count. The snapshot comes from the previous update and
                            // the live count from the data manager, not from the new rows. For
                            // example, a snapshot of 2 against a live count of 3 makes the row a
                            // different item, so it is removed and reinserted.
                            numberHiddenAccounts ?: 0 == AccountUtils.hiddenAccounts(dataManager.financialProfile.value).size
                        }
                        AccountsRowType.AccountsToDoItem -> true
                        AccountsRowType.AccountsOffersItem -> true
                        AccountsRowType.RoutingNumberItem -> true
                        // Banner rows are the same item only when the stored and new messages are
                        // equal, so a replaced message swaps the row out instead of rebinding it.
                        AccountsRowType.MessagePencilBanner -> areMessageItemsTheSame(pencilBanner, newPencilBannerMessage)
                        AccountsRowType.MessageBanner -> areMessageItemsTheSame(postLoginTopBanner, newBannerMessage)
                        AccountsRowType.MessageBannerAccounts -> areMessageItemsTheSame(accountsBanner, newBannerMessageAccounts)
                        AccountsRowType.MessageBannerAccountEnablePayment -> true
                        AccountsRowType.ShortcutRow -> true
                        AccountsRowType.AccountsAdobeBanner -> true
                        AccountsRowType.AccountsFooter -> true
                    }
                }
                // Rows of different types are never the same item.
                return false
            }

            // DiffUtil consults this only for pairs already matched by areItemsTheSame, so both
            // rows share a type and the new row's type stands for both.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val newItem = newAccountsRows[newItemPosition]
                return when (newItem.rowType) {
                    AccountsRowType.AccountsCheckingSavingsHeader -> true
                    // A totals header is unchanged when its section sum is. For example, old
                    // checking rows of 100.0 + 50.0 and a new single row of 150.0 both total
                    // 150.0, so the header is not rebound even though the accounts changed.
                    AccountsRowType.AccountsCheckingSavingsTotalsHeader -> areAccountsHeaderContentsTheSame(newAccountsList,
                            newAccountsRows,
                            AccountsRowType.AccountsCheckingSavingsItem)
                    AccountsRowType.AccountsCheckingSavingsNumbersItem,
                    AccountsRowType.AccountsCheckingSavingsItem -> areAccountsContentsTheSame(oldItemPosition,
                            newItemPosition,
                            newAccountsRows,
                            newAccountsList)
                    AccountsRowType.AccountsCreditCardTotalsHeader -> areAccountsHeaderContentsTheSame(newAccountsList,
                            newAccountsRows,
                            AccountsRowType.AccountsCreditCardItem)
                    // Payment notes are tied to an account too, so any change to that account's
                    // fields, including the due date the note shows, rebinds the note.
                    AccountsRowType.AccountsCreditCardItem,
                    AccountsRowType.AccountsPaymentDueNote,
                    AccountsRowType.AccountsPaymentOverdueNote -> areAccountsContentsTheSame(oldItemPosition,
                            newItemPosition,
                            newAccountsRows,
                            newAccountsList)
                    AccountsRowType.AccountsLoanHeader -> true
                    AccountsRowType.AccountsLoanTotalsHeader -> areAccountsHeaderContentsTheSame(newAccountsList,
                            newAccountsRows,
                            AccountsRowType.AccountsLoanItem)
                    AccountsRowType.AccountsLoanNumbersItem,
                    AccountsRowType.AccountsLoanItem -> areAccountsContentsTheSame(oldItemPosition,
                            newItemPosition,
                            newAccountsRows,
                            newAccountsList)
                    AccountsRowType.AccountsBrokerageHeader -> true
                    AccountsRowType.AccountsBrokerageTotalsHeader -> areAccountsHeaderContentsTheSame(newAccountsList,
                            newAccountsRows,
                            AccountsRowType.AccountsBrokerageItem)
                    AccountsRowType.AccountsBrokerageNumbersItem,
                    AccountsRowType.AccountsBrokerageItem -> areAccountsContentsTheSame(oldItemPosition,
                            newItemPosition,
                            newAccountsRows,
                            newAccountsList)
                    AccountsRowType.AccountsRetirementHeader -> true
                    AccountsRowType.AccountsRetirementTotalsHeader -> areAccountsHeaderContentsTheSame(newAccountsList,
                            newAccountsRows,
                            AccountsRowType.AccountsRetirementItem)
                    AccountsRowType.AccountsRetirementNumbersItem,
                    AccountsRowType.AccountsRetirementItem -> areAccountsContentsTheSame(oldItemPosition,
                            newItemPosition,
                            newAccountsRows,
                            newAccountsList)
                    AccountsRowType.AccountsHiddenAccountsItem -> {
                        numberHiddenAccounts ?: 0 == AccountUtils.hiddenAccounts(dataManager.financialProfile.value).size
                    }
                    // Returning false makes DiffUtil issue a change for this row when the updates
                    // are dispatched, with the current actions as payload from getChangePayload.
                    AccountsRowType.AccountsToDoItem -> false
                    // Choose rows compare whole accounts at the same list position used in
                    // areItemsTheSame.
                    AccountsRowType.AccountsChooseItem -> accountsList[oldItemPosition] == newAccountsList[newItemPosition]
                    AccountsRowType.RoutingNumberItem -> true
                    AccountsRowType.AccountsFooter,
                    AccountsRowType.SpacerRow,
                    AccountsRowType.SmallSpacerRow,
                    AccountsRowType.AccountsOffersItem -> true
                    AccountsRowType.MessagePencilBanner -> areMessageContentsTheSame(pencilBanner, newPencilBannerMessage)
                    AccountsRowType.MessageBanner -> areMessageContentsTheSame(postLoginTopBanner, newBannerMessage)
                    AccountsRowType.MessageBannerAccounts -> areMessageContentsTheSame(accountsBanner, newBannerMessageAccounts)
                    // This banner's text is fixed, so it only needs rebinding when it points at a
                    // different account.
                    AccountsRowType.MessageBannerAccountEnablePayment -> areAccountsIdsTheSame(oldItemPosition,
                            newItemPosition, newAccountsRows, newAccountsList)
                    // Shortcut rows always report changed contents, so every update rebinds the
                    // row with the new shortcut list.
                    AccountsRowType.ShortcutRow -> false
                    AccountsRowType.AccountsAdobeBanner -> adobeBanner == newAdobeBanner
                }
            }

            // DiffUtil asks for a payload only for matched items whose contents differ. For the
            // to-do row this returns the current actions from the DataManager singleton. The
            // adapter does not override the payload overload of onBindViewHolder, so the base
            // implementation forwards to the two-argument bind and this adapter never reads the
            // payload.
            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                return if (newAccountsRows[newItemPosition].rowType == AccountsRowType.AccountsToDoItem) DataManager.instance.actions.value else null
            }
        })
        accountsRows = newAccountsRows
        // Snapshot of the live hidden-account count, compared against the live count on the next
        // update.
        numberHiddenAccounts = AccountUtils.hiddenAccounts(dataManager.financialProfile.value).size
        accountsList = newAccountsList
        postLoginTopBanner = newBannerMessage
        pencilBanner = newPencilBannerMessage
        accountsBanner = newBannerMessageAccounts
        shortcutsList = newShortcuts
        adobeBanner = newAdobeBanner
        // Emits the insert, remove, move and change notifications. RecyclerView then creates and
        // binds holders from the fields just assigned.
        update.dispatchUpdatesTo(this)
    }

    /**
     * Resolves each row's index in its own list: the old row in accountsList, the new row in the
     * new list. Any exception, such as an index outside either list, is printed and counted as a
     * different item. DiffUtil then removes the old row and inserts the new one, and the whole
     * diff does not fail.
     */
    private fun areAccountsItemsTheSame(oldItemPosition: Int,
                                        newItemPosition: Int,
                                        newAccountsRows: List<AccountsRow>,
                                        newAccountsList: ArrayList<Account>): Boolean {
        return try {
            val oldItem = accountsRows[oldItemPosition]
            val newItem = newAccountsRows[newItemPosition]
            accountsList[oldItem.index].accountId == newAccountsList[newItem.index].accountId
        } catch (ex: Exception) {
            ex.printStackTrace()
            false
        }
    }

    /**
     * Relies on Message.equals; two nulls are equal.
     */
    private fun areMessageItemsTheSame(oldMessage: Message?, newMessage: Message?): Boolean {
        return oldMessage == newMessage
    }

    /**
     * Recomputes the section total from the old fields and from the new arguments with the same
     * summing routine, then compares the exact Double values.
     */
    private fun areAccountsHeaderContentsTheSame(newAccountsList: ArrayList<Account>,
                                                 newAccountsRows: ArrayList<AccountsRow>,
                                                 accountsRowType: AccountsRowType): Boolean {
        val oldTotal = getAccountsTotal(accountsRowType, accountsList, accountsRows)
        val newTotal = getAccountsTotal(accountsRowType, newAccountsList, newAccountsRows)
        return oldTotal == newTotal
    }

    /**
     * Equal when the resolved accounts are equal and the divider flag matches. The flag is
     * included because credit card and loan rows draw it. A lookup failure counts as changed,
     * which rebinds the row.
     */
    private fun areAccountsContentsTheSame(oldItemPosition: Int,
                                           newItemPosition: Int,
                                           newAccountsRows: List<AccountsRow>,
                                           newAccountsList: ArrayList<Account>): Boolean {
        return try {
            val oldItem = accountsRows[oldItemPosition]
            val newItem = newAccountsRows[newItemPosition]
            val oldAccount = accountsList[oldItem.index]
            val newAccount = newAccountsList[newItem.index]
            oldAccount == newAccount && oldItem.hideDivider == newItem.hideDivider
        } catch (ex: Exception) {
            ex.printStackTrace()
            false
        }
    }

    /**
     * Resolves accounts like areAccountsItemsTheSame, but serves as a content check: only the
     * account id matters, and a lookup failure reports changed.
     */
    private fun areAccountsIdsTheSame(oldItemPosition: Int,
                                           newItemPosition: Int,
                                           newAccountsRows: List<AccountsRow>,
                                           newAccountsList: ArrayList<Account>): Boolean {
        return try {
            val oldItem = accountsRows[oldItemPosition]
            val newItem = newAccountsRows[newItemPosition]
            val oldAccount = accountsList[oldItem.index]
            val newAccount = newAccountsList[newItem.index]
            oldAccount.accountId == newAccount.accountId
        } catch (ex: Exception) {
            ex.printStackTrace()
            false
        }
    }

    /**
     * Compares only type, target and the three display texts, so changes to other message fields
     * do not rebind the banner. Every access is a safe call, so two null messages are equal, and a
     * null message also equals one whose five compared values are all null.
     */
    private fun areMessageContentsTheSame(oldMessage: Message?, newMessage: Message?): Boolean {
        return oldMessage?.type == newMessage?.type
                && oldMessage?.target == newMessage?.target
                && oldMessage?.displayFields?.title == newMessage?.displayFields?.title
                && oldMessage?.displayFields?.shortMessage == newMessage?.displayFields?.shortMessage
                && oldMessage?.displayFields?.longMessage == newMessage?.displayFields?.longMessage
    }

    /**
     * Loaded once when the adapter is constructed and reused for every account row whose account
     * reports needsExternalSync.
     */
    private val warningImage = ContextCompat.getDrawable(context, R.drawable.ic_report_problem_red_18dp)

    /**
     * Built from the adapter's context and used for every row inflation.
     */
    private var layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int = accountsRows.size

    /**
     * The row type's id is the view type. onCreateViewHolder therefore needs a branch for each id,
     * and holders are pooled per row type even where several types share a holder class.
     */
    override fun getItemViewType(position: Int) = accountsRows[position].rowType.id

    /**
     * Several row types share a holder class: all totals headers, all account items plus the
     * choose item, both payment notes, and all number items. Any id without a branch gets a footer
     * holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            AccountsRowType.AccountsCheckingSavingsTotalsHeader.id,
            AccountsRowType.AccountsCreditCardTotalsHeader.id,
            AccountsRowType.AccountsLoanTotalsHeader.id,
            AccountsRowType.AccountsBrokerageTotalsHeader.id,
            AccountsRowType.AccountsRetirementTotalsHeader.id -> {
                ViewHolderSectionHeaderTotal(RowHeaderTotalBinding.inflate(layoutInflater, parent, false))
            }
            AccountsRowType.AccountsCheckingSavingsItem.id,
            AccountsRowType.AccountsCreditCardItem.id,
            AccountsRowType.AccountsLoanItem.id,
            AccountsRowType.AccountsBrokerageItem.id,
            AccountsRowType.AccountsRetirementItem.id,
            AccountsRowType.AccountsChooseItem.id -> {
                ViewHolderAccountsItem(RowAccountsItemBinding.inflate(layoutInflater, parent, false))
            }
            AccountsRowType.AccountsPaymentDueNote.id,
            AccountsRowType.AccountsPaymentOverdueNote.id -> {
                ViewHolderCardNote(RowCardNoteBinding.inflate(layoutInflater, parent, false))
            }
            AccountsRowType.AccountsHiddenAccountsItem.id -> {
                ViewHolderAccountsHiddenAccountsItem(RowLabelBadgedValueBinding.inflate(layoutInflater, parent, false))
            }
            AccountsRowType.AccountsToDoItem.id -> {
                // Built for each to-do holder. selectToDo routes by the action's target string:
                // two targets are handled here, and every other target goes to the navigation
                // manager.
                val callbacks = object : ActionsAdapterCallbacks {
                    override fun selectToDo(item: Action) {
                        when (item.target) {
                            "setGoal" -> {
                                adapterCallbacks.showAddGoal()
                            }
                            "externalAccounts" -> {
                                (context as HomeActivity).openPlaidLinkActivity(null, PlaidLinkMode.Link)
                            }
                            else -> {
                                // Requires the context to be a BaseActivity for the same reason.
                                navigationManager.navigateAction(context as BaseActivity, item)
                            }
                        }
                    }

                    override fun dismissToDo(item: Action) {
                        // Removes the dismissed action from the shared list at once, matching by
                        // actionId, so the screen changes without waiting for the service call. If
                        // the list is null, null is set.
                        dataManager.setActions(dataManager.actions.value?.filterNot { it.actionId == item.actionId })
                        // The flag name is the DismissToDo flag string followed by the action id,
                        // so each dismissed action is recorded under its own flag.
                        val UIFlag = UIFlags.DismissToDo.flag + item.actionId
                        serviceCallManager.setUIFlag(UIFlag, DismissToDoCallback())
                    }
                }
                ViewHolderToDoItem(RowActionsBinding.inflate(layoutInflater, parent, false), context, callbacks)
            }
            AccountsRowType.AccountsOffersItem.id -> {
                ViewHolderOffersItem(RowOffersBinding.inflate(layoutInflater, parent, false))
            }
            AccountsRowType.AccountsFooter.id -> {
                ViewHolderFooter(RowMenuItemFooterBinding.inflate(layoutInflater, parent, false))
            }
            AccountsRowType.RoutingNumberItem.id -> {
                ViewHolderLabelValueButton(RowLabelValueButtonBinding.inflate(layoutInflater, parent, false))
            }
            AccountsRowType.AccountsCheckingSavingsHeader.id,
            AccountsRowType.AccountsLoanHeader.id,
            AccountsRowType.AccountsBrokerageHeader.id,
            AccountsRowType.AccountsRetirementHeader.id -> {
                ViewHolderSectionHeader(RowHeaderBinding.inflate(layoutInflater, parent, false))
            }
            AccountsRowType.AccountsCheckingSavingsNumbersItem.id,
            AccountsRowType.AccountsLoanNumbersItem.id,
            AccountsRowType.AccountsBrokerageNumbersItem.id,
            AccountsRowType.AccountsRetirementNumbersItem.id -> {
                ViewHolderAccountNumbersItem(RowAccountNumbersItemBinding.inflate(layoutInflater, parent, false))
            }
            AccountsRowType.SpacerRow.id -> {
                ViewHolderSpacer(RowSpacerBinding.inflate(layoutInflater, parent, false))
            }
            AccountsRowType.SmallSpacerRow.id -> {
                ViewHolderSmallSpacer(RowSpacerSmallBinding.inflate(layoutInflater, parent, false))
            }
            AccountsRowType.MessagePencilBanner.id -> {
                // Each banner holder is built from the message stored when RecyclerView asks for
                // it, which is why update stores the messages before dispatching.
                BannerUtils.createBanner(pencilBanner, layoutInflater, parent)
            }
            AccountsRowType.MessageBanner.id -> {
                BannerUtils.createBanner(postLoginTopBanner, layoutInflater, parent)
            }
            AccountsRowType.MessageBannerAccounts.id -> {
                BannerUtils.createBanner(accountsBanner, layoutInflater, parent)
            }
            AccountsRowType.MessageBannerAccountEnablePayment.id -> {
                val binding = RowMessageBannerEnablePaymentBinding.inflate(layoutInflater, parent, false)
                ViewHolderMessageBannerAccountEnablePayment(binding)
            }
            AccountsRowType.ShortcutRow.id -> {
                val callbacks = object : ShortcutsAdapterCallbacks {
                    override fun selectShortcut(item: Shortcut) {
                        // A tap navigates only when the shortcut yields a URI; otherwise nothing
                        // happens.
                        item.getNavigateToURI()?.let {
                            navigationManager.navigateURI(context, it)
                        }
                    }
                }
                // This list is the one stored at creation time; bindShortcutsRow passes the
                // current list again on every bind.
                ViewHolderShortcutsRow(RowShortcutCardBinding.inflate(layoutInflater, parent, false), context, shortcutsList, callbacks)
            }
            AccountsRowType.AccountsAdobeBanner.id -> {
                BannerUtils.createBanner(adobeBanner, layoutInflater, parent)
            }
            else -> {
                ViewHolderFooter(RowMenuItemFooterBinding.inflate(layoutInflater, parent, false))
            }
        }
    }

    /**
     * Each branch safe-casts the holder and returns without binding if the holder has an
     * unexpected class, instead of throwing. Headers without totals are filled inline with only a
     * title.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (accountsRows[position].rowType) {
            AccountsRowType.AccountsCheckingSavingsTotalsHeader -> {
                bindAccountsCheckingSavingsHeader(holder as? ViewHolderSectionHeaderTotal ?: return)
            }
            AccountsRowType.AccountsCheckingSavingsItem -> {
                bindAccountsCheckingSavingsItem(holder as? ViewHolderAccountsItem ?: return, position)
            }
            AccountsRowType.AccountsCreditCardTotalsHeader -> {
                bindAccountsCreditHeader(holder as? ViewHolderSectionHeaderTotal ?: return)
            }
            AccountsRowType.AccountsCreditCardItem -> {
                bindAccountsCreditItem(holder as? ViewHolderAccountsItem ?: return, position)
            }
            AccountsRowType.AccountsLoanTotalsHeader -> {
                bindAccountsLoanHeader(holder as? ViewHolderSectionHeaderTotal ?: return)
            }
            AccountsRowType.AccountsLoanItem -> {
                bindAccountsLoanItem(holder as? ViewHolderAccountsItem ?: return, position)
            }
            AccountsRowType.AccountsBrokerageTotalsHeader -> {
                bindAccountsBrokerageHeader(holder as? ViewHolderSectionHeaderTotal ?: return)
            }
            AccountsRowType.AccountsBrokerageItem -> {
                bindAccountsBrokerageItem(holder as? ViewHolderAccountsItem ?: return, position)
            }
            AccountsRowType.AccountsRetirementTotalsHeader -> {
                bindAccountsRetirementHeader(holder as? ViewHolderSectionHeaderTotal ?: return)
            }
            AccountsRowType.AccountsRetirementItem -> {
                bindAccountsRetirementItem(holder as? ViewHolderAccountsItem ?: return, position)
            }
            AccountsRowType.AccountsPaymentDueNote -> {
                bindAccountsPaymentDueNote(holder as? ViewHolderCardNote ?: return, position)
            }
            AccountsRowType.AccountsPaymentOverdueNote -> {
                bindAccountsPaymentOverdueNote(holder as? ViewHolderCardNote ?: return, position)
            }
            AccountsRowType.AccountsHiddenAccountsItem -> {
                bindAccountsHiddenAccountsItem(holder as? ViewHolderAccountsHiddenAccountsItem ?: return)
            }
            AccountsRowType.AccountsToDoItem -> {
                bindAccountsToDoItem(holder as? ViewHolderToDoItem ?: return)
            }
            AccountsRowType.AccountsOffersItem -> {
                bindAccountsOffersItem(holder as? ViewHolderOffersItem ?: return)
            }
            AccountsRowType.AccountsFooter -> {
                bindAccountsFooter(holder as? ViewHolderFooter ?: return)
            }
            AccountsRowType.RoutingNumberItem -> {
                bindRoutingNumberItem(holder as? ViewHolderLabelValueButton ?: return)
            }
            AccountsRowType.AccountsCheckingSavingsHeader -> {
                (holder as? ViewHolderSectionHeader ?: return).title.text = context.getString(R.string.checks_and_savings)
            }
            AccountsRowType.AccountsCheckingSavingsNumbersItem -> {
                bindAccountsCheckingSavingsNumbersItem(holder as? ViewHolderAccountNumbersItem ?: return, position)
            }
            AccountsRowType.AccountsLoanHeader -> {
                (holder as? ViewHolderSectionHeader ?: return).title.text = context.getString(R.string.loans)
            }
            AccountsRowType.AccountsLoanNumbersItem -> {
                bindAccountsLoanNumbersItem(holder as? ViewHolderAccountNumbersItem ?: return, position)
            }
            AccountsRowType.AccountsBrokerageHeader -> {
                (holder as? ViewHolderSectionHeader ?: return).title.text = context.getString(R.string.brokerage)
            }
            AccountsRowType.AccountsBrokerageNumbersItem -> {
                bindAccountsBrokerageNumbersItem(holder as? ViewHolderAccountNumbersItem ?: return, position)
            }
            AccountsRowType.AccountsRetirementHeader -> {
                (holder as? ViewHolderSectionHeader ?: return).title.text = context.getString(R.string.retirement)
            }
            AccountsRowType.AccountsRetirementNumbersItem -> {
                bindAccountsRetirementNumbersItem(holder as? ViewHolderAccountNumbersItem ?: return, position)
            }
            AccountsRowType.AccountsChooseItem -> {
                bindAccountsChooseItem(holder as? ViewHolderAccountsItem ?: return, position)
            }
            // Spacer rows have nothing to bind.
            AccountsRowType.SpacerRow -> {

            }
            AccountsRowType.SmallSpacerRow -> {

            }
            AccountsRowType.MessagePencilBanner -> {
                BannerUtils.bindBanner(holder as? BaseBannerViewHolder ?: return, pencilBanner, context, dataManager, serviceCallManager)
            }
            AccountsRowType.MessageBanner -> {
                BannerUtils.bindBanner(holder as? BaseBannerViewHolder ?: return, postLoginTopBanner, context, dataManager, serviceCallManager)
            }
            AccountsRowType.MessageBannerAccounts -> {
                BannerUtils.bindBanner(holder as? BaseBannerViewHolder ?: return, accountsBanner, context, dataManager, serviceCallManager)
            }
            AccountsRowType.MessageBannerAccountEnablePayment -> {
                bindMessageBannerAccountEnablePayment(holder as? ViewHolderMessageBannerAccountEnablePayment ?: return, position)
            }
            AccountsRowType.ShortcutRow -> {
                bindShortcutsRow(holder as? ViewHolderShortcutsRow ?: return)
            }
            AccountsRowType.AccountsAdobeBanner -> {
                BannerUtils.bindBanner(holder as? ViewHolderAdobeBanner ?: return, adobeBanner, context, dataManager, serviceCallManager)
            }
        }
    }

    private fun bindAccountsCheckingSavingsHeader(holder: ViewHolderSectionHeaderTotal) {
        holder.title.text = context.getString(R.string.checks_and_savings)
        // The total is the sum over every checking and savings item row. The content description
        // joins title and total so accessibility services announce both.
        holder.total.text = displayableTotal(getAccountsTotal(AccountsRowType.AccountsCheckingSavingsItem, accountsList, accountsRows))
        holder.itemView.contentDescription = context.getString(R.string.header_total_accounts_content_description, holder.title.text, holder.total.text)
    }

    private fun bindAccountsCheckingSavingsItem(holder: ViewHolderAccountsItem, position: Int) {
        // No divider flag is passed, so the default false keeps the divider shown on checking and
        // savings rows.
        setAccountsItemDetails(holder, accountsList[accountsRows[position].index])
    }

    private fun bindAccountsCreditHeader(holder: ViewHolderSectionHeaderTotal) {
        holder.title.text = context.getString(R.string.credit_cards)
        holder.total.text = displayableTotal(getAccountsTotal(AccountsRowType.AccountsCreditCardItem, accountsList, accountsRows))
        holder.itemView.contentDescription = context.getString(R.string.header_total_accounts_content_description, holder.title.text, holder.total.text)
    }

    private fun bindAccountsCreditItem(holder: ViewHolderAccountsItem, position: Int) {
        // Credit card rows pass the row's own hideDivider flag.
        setAccountsItemDetails(holder, accountsList[accountsRows[position].index], accountsRows[position].hideDivider)
    }

    private fun bindAccountsLoanHeader(holder: ViewHolderSectionHeaderTotal) {
        holder.title.text = context.getString(R.string.loans)
        holder.total.text = displayableTotal(getAccountsTotal(AccountsRowType.AccountsLoanItem, accountsList, accountsRows))
        holder.itemView.contentDescription = context.getString(R.string.header_total_accounts_content_description, holder.title.text, holder.total.text)
    }

    private fun bindAccountsLoanItem(holder: ViewHolderAccountsItem, position: Int) {
        setAccountsItemDetails(holder, accountsList[accountsRows[position].index], accountsRows[position].hideDivider)
    }

    private fun bindAccountsBrokerageHeader(holder: ViewHolderSectionHeaderTotal) {
        holder.title.text = context.getString(R.string.brokerage)
        holder.total.text = displayableTotal(getAccountsTotal(AccountsRowType.AccountsBrokerageItem, accountsList, accountsRows))
        holder.itemView.contentDescription = context.getString(R.string.header_total_accounts_content_description, holder.title.text, holder.total.text)
    }

    private fun bindAccountsBrokerageItem(holder: ViewHolderAccountsItem, position: Int) {
        setAccountsItemDetails(holder, accountsList[accountsRows[position].index])
    }

    private fun bindAccountsRetirementHeader(holder: ViewHolderSectionHeaderTotal) {
        holder.title.text = context.getString(R.string.retirement)
        holder.total.text = displayableTotal(getAccountsTotal(AccountsRowType.AccountsRetirementItem, accountsList, accountsRows))
        holder.itemView.contentDescription = context.getString(R.string.header_total_accounts_content_description, holder.title.text, holder.total.text)
    }

    private fun bindAccountsRetirementItem(holder: ViewHolderAccountsItem, position: Int) {
        setAccountsItemDetails(holder, accountsList[accountsRows[position].index])
    }

    /**
     * Shows the due date in short form and a pay-now link built from an HTML string resource, on a
     * card with warning severity. Tapping the card opens a transfer to this account, with false as
     * the second argument.
     */
    private fun bindAccountsPaymentDueNote(holder: ViewHolderCardNote, position: Int) {
        val account = accountsList[accountsRows[position].index]
        holder.message.text = context.getString(R.string.payment_due_on_date,
                account.paymentDueDateShortDisplayable(context))
        holder.link.show()
        holder.link.text = context.getString(R.string.pay_now_link).htmlReplaceListTags().htmlDisplayable()
        holder.setCardColor(context, MessageSeverityLevel.SeverityWarning)
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSurface))
        holder.iconLeft.setImageResource(R.drawable.ic_calendar_day_24)
        holder.divider.show()
        holder.cardView.setOnClickListener { adapterCallbacks.showTransferToAccount(account, false) }
    }

    /**
     * Same layout as the due note, but with a fixed overdue message and error severity.
     */
    private fun bindAccountsPaymentOverdueNote(holder: ViewHolderCardNote, position: Int) {
        val account = accountsList[accountsRows[position].index]
        holder.message.text = context.getString(R.string.payment_overdue)
        holder.link.show()
        holder.link.text = context.getString(R.string.pay_now_link).htmlReplaceListTags().htmlDisplayable()
        holder.setCardColor(context, MessageSeverityLevel.SeverityError)
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSurface))
        holder.iconLeft.setImageResource(R.drawable.ic_calendar_day_24)
        holder.divider.show()
        holder.cardView.setOnClickListener { adapterCallbacks.showTransferToAccount(account, false) }
    }

    /**
     * Reads the hidden-account count live from the financial profile. The dot is null when the
     * resource is not a GradientDrawable. The badge image is set only when at least one account is
     * hidden and the dot converts to a bitmap. Tapping the row opens the hidden accounts list.
     */
    private fun bindAccountsHiddenAccountsItem(holder: ViewHolderAccountsHiddenAccountsItem) {
        holder.title.text = context.getString(R.string.hidden_accounts)
        val hiddenAccounts = AccountUtils.hiddenAccounts(dataManager.financialProfile.value)
        holder.badge.contentDescription = hiddenAccounts.size.toString()
        val dot = ContextCompat.getDrawable(context, R.drawable.circle_background_24) as? GradientDrawable
        if (hiddenAccounts.size > 0) {
            val badgeBitmap = DrawableUtils.getDrawableAsBitmap(dot)
            if (badgeBitmap != null) {
                holder.badge.setImageDrawable(BadgeDrawable(context, context.resources, badgeBitmap, hiddenAccounts.size, R.color.colorPrimaryText))
            }
        }
        holder.itemView.setOnClickListener { adapterCallbacks.showHiddenAccounts(OtherAccount.Hidden) }
    }

    private fun bindAccountsToDoItem(holder: ViewHolderToDoItem) {
        holder.update()
    }

    /**
     * Reads features from the DataManager singleton rather than the injected dataManager. When
     * offersFeature returns null, the row is left unbound and gets no click listener.
     */
    private fun bindAccountsOffersItem(holder: ViewHolderOffersItem) {
        val features = DataManager.instance.features.value.orEmpty()
        customFeatureManager.offersFeature(features)?.let { feature ->
            holder.title.text = feature.title
            holder.subtitle.text = feature.subTitle
            holder.itemView.setOnClickListener {
                AnalyticsManager.instance.logEvent(AnalyticsEvent.AccountsOverviewOffers)
                navigationManager.navigateTo(context, feature.id)
            }
        }
    }

    /**
     * When routingNumber is null, the value falls back to the not-available string and the copy
     * button does nothing.
     */
    private fun bindRoutingNumberItem(holder: ViewHolderLabelValueButton) {
        holder.label.text = context.getString(R.string.routing_number_label, context.getString(R.string.credit_union_name))
        holder.value.text = routingNumber ?: context.getString(R.string.not_available)
        holder.button.setImageResource(R.drawable.ic_baseline_content_copy_24)
        holder.button.contentDescription = context.getString(R.string.copy_routing_number)
        holder.button.setOnClickListener {
            routingNumber?.let {
                holder.spinner.visibility = View.VISIBLE
                // INVISIBLE keeps the button's space, so the row layout does not shift while the
                // spinner shows.
                holder.button.visibility = View.INVISIBLE
                // The copy runs on the Default dispatcher in the activity's lifecycleScope, so it
                // is cancelled when that lifecycle is destroyed. If the context is not an
                // AppCompatActivity, the scope is null and nothing is launched.
                val scope = (context as? AppCompatActivity)?.lifecycleScope
                scope?.launch(Dispatchers.Default) {
                    copyRoutingNumber(scope, holder)
                }
            }
        }
    }

    private fun bindAccountsCheckingSavingsNumbersItem(holder: ViewHolderAccountNumbersItem, position: Int) {
        setAccountsNumbersItemDetails(holder, accountsList[accountsRows[position].index])
    }

    private fun bindAccountsLoanNumbersItem(holder: ViewHolderAccountNumbersItem, position: Int) {
        setAccountsNumbersItemDetails(holder, accountsList[accountsRows[position].index])
    }

    private fun bindAccountsBrokerageNumbersItem(holder: ViewHolderAccountNumbersItem, position: Int) {
        setAccountsNumbersItemDetails(holder, accountsList[accountsRows[position].index])
    }

    private fun bindAccountsRetirementNumbersItem(holder: ViewHolderAccountNumbersItem, position: Int) {
        setAccountsNumbersItemDetails(holder, accountsList[accountsRows[position].index])
    }

    private fun bindAccountsChooseItem(holder: ViewHolderAccountsItem, position: Int) {
        // Reads accountsList by adapter position rather than through row.index, matching the
        // choose-row checks in the diff.
        val account = accountsList[position]
        holder.bindAccount(account, context)
        holder.itemView.setOnClickListener { adapterCallbacks.chooseAccount(account) }
    }

    private fun bindMessageBannerAccountEnablePayment(holder: ViewHolderMessageBannerAccountEnablePayment, position: Int) {
        val account = accountsList[accountsRows[position].index]
        // The message resource is parsed as HTML in compact mode, so markup in it renders as
        // styled text.
        holder.message.text = HtmlCompat.fromHtml(context.getString(R.string.enable_for_payments_banner_message), HtmlCompat.FROM_HTML_MODE_COMPACT)
        val btnEnable = holder.btnEnable
        btnEnable.text = btnEnable.context.getString(R.string.enable)
        // Both click listeners capture the account resolved at bind time.
        btnEnable.setOnClickListener {
            adapterCallbacks.enablePayments(account)
        }
        holder.closeButton.setOnClickListener {
            // The row may have moved since binding, so use its current position
            val currentPosition = holder.bindingAdapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                // Removes the row from the stored list before notifying, so getItemCount agrees
                // with the removal. This is the caller's list object stored by update, so the
                // caller sees the removal too, and the next diff starts from the shortened list.
                accountsRows.removeAt(currentPosition)
                notifyItemRemoved(currentPosition)
            }
            // Runs even when the row has no position, so the dismissal still reaches the
            // callbacks.
            adapterCallbacks.dismissAccountEnablePaymentsMessage(account)
        }
    }

    private fun bindShortcutsRow(holder: ViewHolderShortcutsRow) {
        // Shortcut rows always report changed contents, so every update reaches this point with
        // the current shortcut list.
        holder.update(shortcutsList)
        holder.editButton.setOnClickListener { adapterCallbacks.selectEditShortcuts() }
    }

    private fun bindAccountsFooter(holder: ViewHolderFooter) {
        holder.footer.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBackground))
    }

    private fun getAccountsTotal(rowType: AccountsRowType,
                                 accounts: ArrayList<Account>,
                                 rows: ArrayList<AccountsRow>): Double {
        var total = 0.0
        for (i in rows.indices) {
            if (rows[i].rowType == rowType) {
                val account = accounts[rows[i].index]
                total += account.availableBalance ?: account.balance?.toDouble() ?: 0.0
            }
        }
        return total
    }

    /**
     * A null total and a formatter returning null both produce an empty string.
     */
    private fun displayableTotal(total: Double?): String {
        total?.let {
            return CurrencyUtil.formatCurrency(it) ?: ""
        }
        return ""
    }

    /**
     * Does nothing for a null account. The default hideDivider of false shows the divider.
     */
    private fun setAccountsItemDetails(holder: ViewHolderAccountsItem, account: Account?, hideDivider: Boolean = false) {
        account?.let {
            holder.title.text = it.accountNameNumberDescription()
            holder.amount.text = it.availableBalanceDisplayable()
            holder.subtitle.text = it.accountSubtitleDescription(context)
            holder.brandStrip.setBackgroundColor(AccountUtils.getProviderPrimaryColor(context, it))
            // The warning icon is cleared as well as set because holders are recycled between
            // accounts; without the else, a synced account could keep another row's warning.
            if (it.needsExternalSync()) {
                holder.amount.setCompoundDrawablesWithIntrinsicBounds(warningImage, null, null, null)
            } else {
                holder.amount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            if (hideDivider) {
                holder.divider.hide()
            } else {
                holder.divider.show()
            }
            // The listener captures the bound account, so a tap selects the account shown even
            // after the holder is rebound elsewhere.
            holder.itemView.setOnClickListener { _ -> adapterCallbacks.selectAccount(it) }
        }
    }

    /**
     * Shows the account's ACH number. A tap on the copy button and a long press on the row open
     * the same menu; the long-click listener returns the menu's true, which consumes the event.
     */
    private fun setAccountsNumbersItemDetails(holder: ViewHolderAccountNumbersItem, account: Account?) {
        account?.let {
            holder.title.text = it.accountNameNumberDescription()
            holder.subtitle.text = it.accountSubtitleDescription(context)
            holder.number.text = it.achNumber
            holder.button.contentDescription = context.getString(R.string.copy_account_number)
            holder.button.setOnClickListener { _ -> showAccountNumberMenu(holder.button, holder, it) }
            holder.itemView.setOnLongClickListener { _ -> showAccountNumberMenu(holder.itemView, holder, it) }
        }
    }

    /**
     * Anchors the popup to the given view. Choosing menu_show swaps the button for the spinner and
     * requests the account by id, passing the holder and this adapter to
     * AccountNumberMenuCallback. Every menu click reports handled, and the method returns true so
     * a long press counts as consumed.
     */
    private fun showAccountNumberMenu(view: View, holder: ViewHolderAccountNumbersItem, account: Account): Boolean {
        val popup = PopupMenu(context, view)
        popup.menuInflater.inflate(R.menu.menu_account_numbers_show, popup.menu)
        popup.setOnMenuItemClickListener {
            if (it != null && it.itemId == R.id.menu_show) {
                holder.spinner.visibility = View.VISIBLE
                holder.button.visibility = View.INVISIBLE
                serviceCallManager.getAccount(account.accountId, AccountNumberMenuCallback(holder, this))
            }
            true
        }
        popup.show()
        return true
    }
}
