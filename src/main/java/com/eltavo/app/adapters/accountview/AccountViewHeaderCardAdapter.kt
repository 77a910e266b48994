/*
 * Builds the header rows of an account detail list: a cash or credit balance card, status
 * warnings, identity messages, a payments link, an ACH hold notice, dividers and spacers. Callers
 * pass a new account and row list to update, which diffs them against the current rows, swaps in
 * the new state and dispatches the changes. Each row's rowType.id is used as the view type, so
 * onCreateViewHolder picks a layout binding and onBindViewHolder sends the row to a bind method.
 * The bind methods read the current account and, for some rows, the transactions and site profile
 * held by DataManager. Taps that need further action go back through adapterCallbacks.
 */
package com.eltavo.app.adapters.accountview

import android.content.Context
import android.content.DialogInterface
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.R
import com.eltavo.app.adapters.ViewHolderDivider
import com.eltavo.app.adapters.ViewHolderFooter
import com.eltavo.app.adapters.ViewHolderLabelCentered
import com.eltavo.app.adapters.ViewHolderLinkCentered
import com.eltavo.app.adapters.ViewHolderSpacer
import com.eltavo.app.databinding.DividerLineBinding
import com.eltavo.app.databinding.RowAccountAchHoldMessageBinding
import com.eltavo.app.databinding.RowAccountViewAccountInfoResyncWarningBinding
import com.eltavo.app.databinding.RowAccountViewCashHeaderBinding
import com.eltavo.app.databinding.RowAccountViewCreditHeaderBinding
import com.eltavo.app.databinding.RowLabelCenteredBinding
import com.eltavo.app.databinding.RowLinkCenteredBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.databinding.RowPlaidIdentityMessageBinding
import com.eltavo.app.databinding.RowSpacerBinding
import com.eltavo.app.enums.PlaidLinkMode
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.loadBase64Image
import com.eltavo.app.extensions.loadDrawable
import com.eltavo.app.interfaces.IAlertDialogCallback
import com.eltavo.app.managers.DataManager
import com.eltavo.app.models.Account
import com.eltavo.app.models.SiteProfile
import com.eltavo.app.models.Transactions
import com.eltavo.app.modules.account.AccountViewAdapterCallbacks
import com.eltavo.app.modules.account.AccountViewRowType
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.ConnectivityUtil
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.utils.PlaidUtils

import org.apache.commons.lang.StringUtils

/**
 * The account is replaced only inside update, after the diff has run, so during the diff it still
 * holds the previously shown account.
 */
class AccountViewHeaderCardAdapter(val context: Context,
                                   var account: Account,
                                   val adapterCallbacks: AccountViewAdapterCallbacks) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Ordered rows that drive the item count, the view types and the binding; update replaces the
     * whole list rather than editing it.
     */
    private var adapterRows = arrayListOf<AccountViewRow>()
    private var dataManager: DataManager = DataManager.instance
    // On-hold amount last shown, used to detect changes of the ACH hold row
    private var cachedOnHoldAmount: Double = 0.0

    /**
     * Runs DiffUtil.calculateDiff synchronously against the old rows and old account, then applies
     * the new state and dispatches the diff. For example, old [CashHeader, Divider] and new
     * [CashHeader, ACHHoldMessage, Divider] yields one insertion, plus a change for any matched
     * row whose contents differ.
     */
    fun update(newAccount: Account, newRows: ArrayList<AccountViewRow>) {
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return adapterRows.count()
            }

            override fun getNewListSize(): Int {
                return newRows.count()
            }

            // Rows count as the same item when their row types match, so a list is expected to
            // hold a given type once. With duplicate types DiffUtil can pair them in either order.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return adapterRows[oldItemPosition].rowType == newRows[newItemPosition].rowType
            }

            // Compares the old account (still in this.account) with newAccount, field by field,
            // for each header type.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldRowType = adapterRows[oldItemPosition].rowType
                val newRowType = newRows[newItemPosition].rowType

                // Guards the comparison below; DiffUtil normally calls this only for pairs already
                // matched by areItemsTheSame.
                if (newRowType != oldRowType) {
                    return false
                }

                return when (newRowType) {
                    AccountViewRowType.AccountViewCashHeader -> {
                        account.accountNameNumberDescription() == newAccount.accountNameNumberDescription() &&
                        account.accountSubtitleDescription(context)  == newAccount.accountSubtitleDescription(context) &&
                        account.balance == newAccount.balance &&
                        account.availableBalance == newAccount.availableBalance
                    }
                    AccountViewRowType.AccountViewCreditHeader -> {
                        account.accountNameNumberDescription() == newAccount.accountNameNumberDescription() &&
                        account.accountSubtitleDescription(context)  == newAccount.accountSubtitleDescription(context) &&
                        account.balance == newAccount.balance &&
                        account.availableBalance == newAccount.availableBalance &&
                        account.creditLimit == newAccount.creditLimit
                    }
                    // The resync warning's text, icon and click action all come from
                    // externalStatus, so that is the only field compared.
                    AccountViewRowType.AccountViewInfoResyncWarning -> {
                        account.externalStatus == newAccount.externalStatus
                    }
                    // Identity message rows show only fixed strings and profile disclosures, so
                    // they never report a change from the account.
                    AccountViewRowType.AccountViewPlaidIdentityAdminReject, AccountViewRowType.AccountViewPlaidIdentityBlocked -> {
                        true
                    }
                    AccountViewRowType.AccountViewExternalPayments -> {
                        account.externalStatus == newAccount.externalStatus
                    }
                    // Compares the live on-hold total with the cached one and updates the cache as
                    // a side effect. Example: cache 0.0 and current total 25.0 returns false,
                    // stores 25.0, and the row is rebound.
                    AccountViewRowType.ACHHoldMessage -> {
                        val transactions = dataManager.transactions.transactions.value as? Transactions
                        val newAmount = transactions?.getOnHoldTransactionsAmount() ?: 0.0
                        if (cachedOnHoldAmount == newAmount) {
                            true
                        } else {
                            cachedOnHoldAmount = newAmount
                            false
                        }
                    }
                    else -> {
                        false
                    }
                }
            }
        }).let {
            // State is swapped before dispatchUpdatesTo, because the notify calls it makes lead to
            // binds that read adapterRows and account.
            adapterRows = newRows
            this.account = newAccount
            // Resets the cache from the current transactions, or to 0.0 when none are loaded, so
            // the next update compares against what this update shows.
            cachedOnHoldAmount = if (dataManager.transactions.transactions.value != null) {
                (dataManager.transactions.transactions.value as Transactions).getOnHoldTransactionsAmount()
            } else {
                0.0
            }
            it.dispatchUpdatesTo(this)
        }
    }

    override fun getItemCount(): Int {
        return adapterRows.count()
    }

    /**
     * The row type's id doubles as the view type, which onCreateViewHolder matches on.
     */
    override fun getItemViewType(position: Int): Int {
        return adapterRows[position].rowType.id
    }

    /**
     * Several row types share generic holders: overdue uses the centered label and external
     * payments the centered link. Any id not listed gets a footer holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            AccountViewRowType.AccountViewCashHeader.id -> {
                val itemBinding = RowAccountViewCashHeaderBinding.inflate(layoutInflater, parent, false)
                ViewHolderAccountViewCashHeader(itemBinding)
            }
            AccountViewRowType.AccountViewCreditHeader.id -> {
                val itemBinding = RowAccountViewCreditHeaderBinding.inflate(layoutInflater, parent, false)
                ViewHolderAccountViewCreditHeader(itemBinding)
            }
            AccountViewRowType.AccountViewOverdue.id -> {
                val itemBinding = RowLabelCenteredBinding.inflate(layoutInflater, parent, false)
                ViewHolderLabelCentered(itemBinding)
            }
            AccountViewRowType.AccountViewInfoResyncWarning.id -> {
                val itemBinding = RowAccountViewAccountInfoResyncWarningBinding.inflate(layoutInflater, parent, false)
                ViewHolderAccountViewAccountInfoResyncWarning(itemBinding)
            }
            // Admin-rejected and blocked rows share one layout; only their bind methods differ.
            AccountViewRowType.AccountViewPlaidIdentityAdminReject.id,
            AccountViewRowType.AccountViewPlaidIdentityBlocked.id -> {
                val itemBinding = RowPlaidIdentityMessageBinding.inflate(layoutInflater, parent, false)
                ViewHolderPlaidIdentityMessage(itemBinding)
            }
            AccountViewRowType.AccountViewExternalPayments.id -> {
                val itemBinding = RowLinkCenteredBinding.inflate(layoutInflater, parent, false)
                ViewHolderLinkCentered(itemBinding)
            }
            AccountViewRowType.AccountViewDivider.id -> {
                val itemBinding = DividerLineBinding.inflate(layoutInflater, parent, false)
                ViewHolderDivider(itemBinding)
            }
            AccountViewRowType.AccountViewSpacer.id -> {
                val itemBinding = RowSpacerBinding.inflate(layoutInflater, parent, false)
                ViewHolderSpacer(itemBinding)
            }
            AccountViewRowType.ACHHoldMessage.id -> {
                val itemBinding = RowAccountAchHoldMessageBinding.inflate(layoutInflater, parent, false)
                ViewHolderAccountACHWarningMessage(itemBinding)
            }
            else -> {
                val footerItemBinding = RowMenuItemFooterBinding.inflate(layoutInflater, parent, false)
                ViewHolderFooter(footerItemBinding)
            }
        }
    }

    /**
     * Dispatches on the row at this position. The type check on each holder means a holder of an
     * unexpected class is left unbound rather than cast. Divider, spacer and footer rows need no
     * binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (adapterRows[position].rowType) {
            AccountViewRowType.AccountViewCashHeader -> if (holder is ViewHolderAccountViewCashHeader) bindAccountViewCashHeader(holder)
            AccountViewRowType.AccountViewCreditHeader -> if (holder is ViewHolderAccountViewCreditHeader) bindAccountViewCreditHeader(holder)
            AccountViewRowType.AccountViewOverdue -> if (holder is ViewHolderLabelCentered) bindAccountViewOverdue(holder)
            AccountViewRowType.AccountViewInfoResyncWarning -> if (holder is ViewHolderAccountViewAccountInfoResyncWarning) bindAccountViewInfoResyncWarning(holder)
            AccountViewRowType.AccountViewPlaidIdentityAdminReject -> if (holder is ViewHolderPlaidIdentityMessage) bindAccountViewPlaidIdentityAdminRejectedRow(holder)
            AccountViewRowType.AccountViewPlaidIdentityBlocked -> if (holder is ViewHolderPlaidIdentityMessage) bindAccountViewPlaidIdentityBlockedRow(holder)
            AccountViewRowType.AccountViewExternalPayments -> if (holder is ViewHolderLinkCentered) bindAccountViewExternalPaymentsRow(holder)
            AccountViewRowType.ACHHoldMessage -> if (holder is ViewHolderAccountACHWarningMessage) bindACHMessage(holder)
            else -> {}
        }
    }

    /**
     * Fills the cash balance card from the current account. Any visibility or tint is reset first
     * so a recycled holder does not keep state from an earlier bind.
     */
    private fun bindAccountViewCashHeader(holder: ViewHolderAccountViewCashHeader) {
        // Removes a tint left by a previous bind; only the fallback icon below sets one.
        holder.icon.clearColorFilter()
        if (account.isExternalAccount()) {
            // External accounts show their provider logo when present, otherwise a generic bank
            // icon tinted in the provider colour. Internal accounts show the app logo.
            if (!StringUtils.isEmpty(account.providerLogo)) {
                holder.icon.loadBase64Image(account.providerLogo!!)
            } else {
                holder.icon.loadDrawable(R.drawable.ic_account_balance_black_48dp)
                holder.icon.setColorFilter(AccountUtils.getProviderPrimaryColor(context, account))
            }
        } else {
            holder.icon.loadDrawable(R.drawable.ic_logo_light)
        }

        holder.icon.contentDescription = account.providerName
        holder.title.text = account.accountNameNumberDescription()
        holder.subtitle.text = account.accountSubtitleDescription(context)
        holder.balance.text = account.availableBalanceDisplayable()
        holder.balanceStatus.text = account.balanceStatus(context)

        // Both views start visible so that each branch below only has to hide what it does not
        // need.
        holder.layoutBalanceFooter.visibility = View.VISIBLE
        holder.infoIcon.visibility = View.VISIBLE
        // Delinquent accounts hide the whole balance footer. Internal cash accounts show a
        // tappable info tooltip when the resource flag allows it. All others hide the icon and
        // drop the footer's top margin.
        if (account.isDelinquent()) {
            holder.layoutBalanceFooter.hide()
        } else if (context.resources.getBoolean(R.bool.include_available_balance_info_popup) && account.isInternalAccount() && account.isCashAccount()) {
            holder.infoIcon.contentDescription = context.getString(R.string.tooltip_content_description, context.getString(R.string.available_balance))
            holder.infoIcon.setOnClickListener {
                AlertUtils.showTooltip(context, holder.infoIcon, context.getString(R.string.available_balance), context.getString(R.string.available_balance_info_text))
            }
        } else {
            // The cast is safe-called, so the margin change is skipped when the parent's layout
            // params are of another type.
            val parms = holder.layoutBalanceFooter.layoutParams as? LinearLayoutCompat.LayoutParams
            parms?.setMargins(parms.leftMargin, 0, parms.rightMargin, parms.bottomMargin)
            holder.infoIcon.hide()
        }
    }

    /**
     * Fills the credit card header. The icon logic matches the cash header, and the balance and
     * remaining credit also feed a single accessibility description for the row.
     */
    private fun bindAccountViewCreditHeader(holder: ViewHolderAccountViewCreditHeader) {
        holder.icon.clearColorFilter()
        if (account.isExternalAccount()) {
            if (!StringUtils.isEmpty(account.providerLogo)) {
                holder.icon.loadBase64Image(account.providerLogo!!)
            } else {
                holder.icon.loadDrawable(R.drawable.ic_account_balance_black_48dp)
                holder.icon.setColorFilter(AccountUtils.getProviderPrimaryColor(context, account))
            }
        } else {
            holder.icon.loadDrawable(R.drawable.ic_logo_light)
        }

        holder.title.text = account.accountNameNumberDescription()
        holder.subtitle.text = account.accountSubtitleDescription(context)
        holder.balance.text = account.availableBalanceDisplayable()
        holder.remaining.text = account.availableCreditDisplayable()

        // The colour is picked from the value read back from the bar rather than the raw
        // percentage, so it follows whatever progress the bar actually holds.
        holder.progressBar.progress = account.percentCreditUsage()
        holder.progressBar.setIndicatorColor(ContextCompat.getColor(context, getCreditProgressBarColor(holder.progressBar.progress)))

        // The description is built from the texts just set, so it stays in step with what is shown
        // on screen.
        val desc = context.getString(R.string.credit_header_content_description, account.providerName, holder.title.text, holder.subtitle.text, holder.balance.text, holder.remaining.text)
        holder.itemView.contentDescription = desc
    }

    /**
     * Credit card and loan accounts get the past-due message, all other accounts the overdrawn
     * message; both are drawn in the error colour at single-row height.
     */
    private fun bindAccountViewOverdue(holder: ViewHolderLabelCentered) {
        if (account.isCreditCardAccount() || account.isLoanAccount()) {
            holder.title.text = context.getString(R.string.your_payment_past_due)
        } else {
            holder.title.text = context.getString(R.string.your_account_overdrawn)
        }

        holder.title.setTextColor(ContextCompat.getColor(context, R.color.colorError))
        holder.itemView.layoutParams.height = context.resources.getDimension(R.dimen.row_height_single).toInt()
    }

    /**
     * Chooses the icon and tap action from the severity of the external status. Only severity 0 is
     * tappable: after a connectivity check it opens the link flow in ReSync mode.
     */
    private fun bindAccountViewInfoResyncWarning(holder: ViewHolderAccountViewAccountInfoResyncWarning) {
        val message = PlaidUtils.externalStatusDescription(account.externalStatus, context)
        // Clears any listener left from an earlier severity-0 bind, since holders are recycled and
        // other severities set none.
        holder.itemView.setOnClickListener(null)
        when (PlaidUtils.externalStatusSeverity(account.externalStatus)) {
            0 -> {
                val resync = R.drawable.ic_report_problem_red_24dp
                holder.accountInfoResyncWarning.setCompoundDrawablesRelativeWithIntrinsicBounds(resync, 0, 0, 0)
                holder.accountInfoResyncWarning.text = message

                holder.itemView.setOnClickListener {
                    // The account id is read when the tap happens, so the click uses whichever
                    // account the adapter holds at that time.
                    val accountId = account.accountId
                    if (ConnectivityUtil.checkAndShowDialog(holder.itemView.context)) {
                        adapterCallbacks.openPlaidLinkActivity(accountId, PlaidLinkMode.ReSync)
                    }
                }
            }
            1 -> {
                val resync = R.drawable.ic_report_problem_orange_24dp
                holder.accountInfoResyncWarning.setCompoundDrawablesRelativeWithIntrinsicBounds(resync, 0, 0, 0)
                holder.accountInfoResyncWarning.text = message
            }
            else -> {
                val resync = R.drawable.ic_info
                holder.accountInfoResyncWarning.setCompoundDrawablesRelativeWithIntrinsicBounds(resync, 0, 0, 0)
                holder.accountInfoResyncWarning.text = message
            }
        }
    }

    /**
     * Shows a link in the provider colour. A tap first checks connectivity, then asks for
     * confirmation before opening the link flow in Authenticate mode.
     */
    private fun bindAccountViewExternalPaymentsRow(holder: ViewHolderLinkCentered) {
        holder.labelLink.text = context.getString(R.string.authenticate_account_for_payments)
        holder.itemView.layoutParams.height = context.resources.getDimension(R.dimen.row_height).toInt()
        holder.labelLink.setTextColor(AccountUtils.getProviderPrimaryColor(context, account))

        holder.itemView.setOnClickListener {
            if (ConnectivityUtil.checkAndShowDialog(context)) {
                AlertUtils.showCancellableDialog(context, context.getString(R.string.enabling_account_for_payments_title),
                        context.getString(R.string.enabling_account_for_payments_desc), context.getString(R.string.continue_title),
                        context.getString(R.string.cancel), object : IAlertDialogCallback {
                    // Only the positive button starts the flow; all three buttons dismiss the
                    // dialog.
                    override fun positiveButtonClicked(dialog: DialogInterface?, which: Int) {
                        adapterCallbacks.openPlaidLinkActivity(account.accountId, PlaidLinkMode.Authenticate)
                        dialog?.dismiss()
                    }

                    override fun negativeButtonClicked(dialog: DialogInterface?, which: Int) {
                        dialog?.dismiss()
                    }

                    override fun cancelButtonClicked(dialog: DialogInterface?, which: Int) {
                        dialog?.dismiss()
                    }

                    override fun didShowAlert() { }
                })
            }
        }
    }

    /**
     * The title is fixed. The message comes from the site profile's disclosures, and is null, so
     * nothing is shown, when the profile or its disclosures are not loaded.
     */
    private fun bindAccountViewPlaidIdentityAdminRejectedRow(holder: ViewHolderPlaidIdentityMessage) {
        holder.title.text = ContextCompat.getString(context, R.string.cannot_enable_for_transfers)

        val profile = dataManager.siteProfile.value as? SiteProfile
        holder.message.text = profile?.disclosures?.adminRejectedExternalAccountDisclosureDisplayable()
    }

    /**
     * Same as the admin-rejected row but with the blocked disclosure. Linkify runs after the text
     * is set, because it scans the text the view already holds and turns phone numbers into links.
     */
    private fun bindAccountViewPlaidIdentityBlockedRow(holder: ViewHolderPlaidIdentityMessage) {
        holder.title.text = ContextCompat.getString(context, R.string.unable_to_enable_for_transfers)

        val profile = dataManager.siteProfile.value as? SiteProfile
        holder.message.text = profile?.disclosures?.blockedExternalAccountDisclosureDisplayable()
        Linkify.addLinks(holder.message, Linkify.PHONE_NUMBERS)
        holder.message.setLinkTextColor(ContextCompat.getColor(context,R.color.colorErrorAccent))
    }

    /**
     * Shows the total of on-hold transactions, with 0 when transactions are not loaded. The tap
     * target hands the learn-more action to the callbacks.
     */
    private fun bindACHMessage(holder: ViewHolderAccountACHWarningMessage) {
        val transactions = dataManager.transactions.transactions.value as? Transactions
        val onHoldTransactionsAmount = transactions?.getOnHoldTransactionsAmount()
        holder.message.text = context.getString(R.string.account_ach_message, CurrencyUtil.formatCurrency(onHoldTransactionsAmount ?: 0))
        holder.icon.loadDrawable(R.drawable.calendar_clock_24px)
        // The link string is parsed as HTML so markup in the resource is rendered instead of shown
        // as text.
        holder.link.text = HtmlCompat.fromHtml(context.getString(R.string.account_ach_message_link),HtmlCompat.FROM_HTML_MODE_LEGACY)
        holder.tapTarget.setOnClickListener { adapterCallbacks.onSelectACHLearnMore() }
    }

    /**
     * Maps credit usage to a colour resource: up to 30 is success, exactly 100 is error, and
     * anything else is warning. For example 30 gives success, 31 and 99 give warning, and 100
     * gives error.
     */
    private fun getCreditProgressBarColor(progress: Int): Int {
        return if (progress <= 30) {
            R.color.colorSuccess
        } else if (progress == 100) {
            R.color.colorError
        } else {
            R.color.colorWarning
        }
    }
}
