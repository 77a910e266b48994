/*
 * Feeds an account screen's RecyclerView from a list of rows, where each row's type picks which
 * view holder is inflated and how it is bound. update compares the new rows and screen state with
 * the stored state through DiffUtil, stores the new state, and then dispatches the changes so that
 * only rows judged changed are rebound from the stored fields. Transaction data does not go
 * through the diff: updateTransactions and updateTransactionsLoading push it directly into the
 * transactions card holder that was created last. Before that card exists, both calls do nothing.
 */
package com.eltavo.app.adapters.accountview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.adapters.ViewHolderDivider
import com.eltavo.app.adapters.ViewHolderFooter
import com.eltavo.app.adapters.ViewHolderFooterLarge
import com.eltavo.app.adapters.ViewHolderGoalCard
import com.eltavo.app.adapters.ViewHolderSpacer
import com.eltavo.app.analytics.AnalyticsManager
import com.eltavo.app.databinding.DividerLineBinding
import com.eltavo.app.databinding.RowCardRecyclerBinding
import com.eltavo.app.databinding.RowFooterLargeBinding
import com.eltavo.app.databinding.RowGoalCardBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.databinding.RowRefreshExternalAccountErrorBinding
import com.eltavo.app.databinding.RowSpacerBinding
import com.eltavo.app.databinding.RowTransactionsCardBinding
import com.eltavo.app.extensions.hide
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.models.Account
import com.eltavo.app.models.Feature
import com.eltavo.app.models.Goal
import com.eltavo.app.models.Message
import com.eltavo.app.models.SiteProfile
import com.eltavo.app.modules.account.AccountViewAdapterCallbacks
import com.eltavo.app.modules.account.AccountViewRowType
import com.eltavo.app.modules.goals.GoalViewType
import com.eltavo.app.modules.transactions.TransactionsCardAdapterCallbacks
import com.eltavo.app.modules.transactions.TransactionsCardRow
import com.eltavo.app.modules.transactions.ViewHolderTransactionsCard
import com.eltavo.app.utils.BannerUtils
import com.eltavo.app.utils.BaseBannerViewHolder

/**
 * account is a var because update replaces it. The header, payments and transactions holders also
 * get the account that is current when they are created.
 */
class AccountViewAdapter (
    val context: Context,
    var account: Account,
    val siteProfile: SiteProfile,
    val analyticsManager: AnalyticsManager,
    val adapterCallbacks: AccountViewAdapterCallbacks,
    val transactionsAdapterCallbacks: TransactionsCardAdapterCallbacks
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Created once from context and reused for every inflation in onCreateViewHolder.
     */
    private var layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Drives getItemCount, getItemViewType and onBindViewHolder. update replaces it as a whole
     * with the caller's list.
     */
    private var accountViewRows: ArrayList<AccountViewRow> = ArrayList()
    /**
     * Null until onCreateViewHolder builds a transactions card. Each later creation overwrites it.
     */
    private var transactionsCardHolder: ViewHolderTransactionsCard? = null
    private var accountViewGoal: Goal? = null
    private var accountViewGoalIsLoading: Boolean = false
    private var accountViewBannerMessage: Message? = null
    private var featuresList: List<Feature>? = null
    private var hasScheduledPayments: Boolean? = null
    /**
     * Starts as AddGoal and changes only when update receives a non-null view type.
     */
    private var goalViewType: GoalViewType = GoalViewType.AddGoal

    /**
     * The diff callbacks compare the stored fields (old state) with the parameters (new state).
     * For this reason calculateDiff must run before the fields are assigned, because assigning
     * them first would make every comparison look unchanged.
     */
    fun update(newAccountViewRows: ArrayList<AccountViewRow>,
               newAccount: Account, newFeaturesList: List<Feature>?,
               newBannerMessage: Message?,
               newAccountViewGoal: Goal?,
               newHasScheduledPayments: Boolean?,
               newGoalsStatusViewType: GoalViewType?,
               newGoalIsLoading: Boolean?) {
        val diffResult = DiffUtil.calculateDiff(object: DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return accountViewRows.size
            }

            override fun getNewListSize(): Int {
                return newAccountViewRows.size
            }

            // Rows are identified only by their type, so DiffUtil treats any two rows of the same
            // type as the same item.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldRowType = accountViewRows[oldItemPosition].rowType
                val newRowType = newAccountViewRows[newItemPosition].rowType
                return newRowType == oldRowType
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldRowType = accountViewRows[oldItemPosition].rowType
                val newRowType = newAccountViewRows[newItemPosition].rowType

                // DiffUtil calls this only after areItemsTheSame returned true, so the types
                // already match here and this branch only supplies a default.
                if (newRowType != oldRowType) {
                    return true
                }

                when (newRowType) {
                    AccountViewRowType.AccountViewMessageBanner -> {
                        return (areMessageItemsTheSame(accountViewBannerMessage, newBannerMessage))
                    }
                    // The payments and header cards always report changed, so every update rebinds
                    // them with the new account and card rows.
                    AccountViewRowType.AccountViewPaymentsCard -> {
                        return false
                    }
                    AccountViewRowType.AccountViewHeaderCard -> {
                        return false
                    }
                    // The goal card counts as unchanged only when an old goal exists, equals the
                    // new one, and the scheduled-payments flag, view type and loading flag all
                    // match. A null old goal, such as the AddGoal state, rebinds on every update.
                    // A null new view type or loading flag also reports changed, even though the
                    // stored values are kept below.
                    AccountViewRowType.AccountViewGoalCard -> {
                        val oldGoal = accountViewGoal
                        val newGoal = newAccountViewGoal
                        return if (oldGoal != null) {
                            oldGoal.equals(newGoal) && hasScheduledPayments == newHasScheduledPayments
                                    && goalViewType == newGoalsStatusViewType
                                    && accountViewGoalIsLoading == newGoalIsLoading
                        } else {
                            false
                        }
                    }
                    else -> return true
                }
            }
        })

        // These are assigned only after the diff is computed, so that the rebind triggered by
        // dispatchUpdatesTo reads the new state.
        this.accountViewRows = newAccountViewRows
        this.accountViewGoal = newAccountViewGoal
        this.account = newAccount
        this.accountViewBannerMessage = newBannerMessage
        this.featuresList = newFeaturesList
        this.hasScheduledPayments = newHasScheduledPayments
        // A null argument keeps the previous view type or loading flag instead of clearing it.
        newGoalsStatusViewType?.let { this.goalViewType = it }
        newGoalIsLoading?.let { this.accountViewGoalIsLoading = it }

        // Runs last, so any rebinding it causes reads the fields just stored.
        diffResult.dispatchUpdatesTo(this)
    }

    fun updateTransactions(
        newTransactionsRows: ArrayList<TransactionsCardRow>,
        newTransactionsUpdatedAt: String?,
        newTransactionsError: String?
    ) {
        // This does nothing until a transactions card holder has been created.
        transactionsCardHolder?.update(newTransactionsRows, newTransactionsUpdatedAt, newTransactionsError)
    }

    /**
     * Compares the messages with Message's equals. Two null messages count as the same.
     */
    private fun areMessageItemsTheSame(oldMessage: Message?, newMessage: Message?): Boolean {
        return oldMessage == newMessage
    }

    fun updateTransactionsLoading(isLoading: Boolean) {
        transactionsCardHolder?.setTransactionsLoading(isLoading)
    }

    override fun getItemCount(): Int {
        return accountViewRows.size
    }

    /**
     * The row type's id becomes the view type, and onCreateViewHolder maps it back with the chain
     * of comparisons.
     */
    override fun getItemViewType(position: Int): Int {
        val rowType = accountViewRows[position].rowType

        return rowType.id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder

        // Checked in order. Any id that matches none of the branches falls through to the menu
        // footer holder.
        if (viewType == AccountViewRowType.AccountViewExternalAccountRefreshWarning.id) {
            val bodyBinding = RowRefreshExternalAccountErrorBinding.inflate(layoutInflater, parent, false)
            viewHolder = ViewHolderRefreshExternalAccountError(bodyBinding)
        } else if (viewType == AccountViewRowType.AccountViewHeaderCard.id) {
            val cardHolderBinding = RowCardRecyclerBinding.inflate(layoutInflater, parent, false)
            viewHolder = ViewHolderAccountViewHeaderCard(cardHolderBinding, account, adapterCallbacks)
        } else if (viewType == AccountViewRowType.AccountViewPaymentsCard.id) {
            val cardHolderBinding = RowCardRecyclerBinding.inflate(layoutInflater, parent, false)
            viewHolder = ViewHolderAccountViewPaymentCard(cardHolderBinding, account, adapterCallbacks)
        } else if (viewType == AccountViewRowType.AccountViewTransactionsCard.id) {
            val cardHolderBinding = RowTransactionsCardBinding.inflate(layoutInflater, parent, false)
            // The reference is kept so that updateTransactions and updateTransactionsLoading can
            // reach this card. A later creation replaces it.
            transactionsCardHolder = ViewHolderTransactionsCard(cardHolderBinding, account, isFromGoal = false, transactionsAdapterCallbacks)
            viewHolder = transactionsCardHolder!!
        } else if (viewType == AccountViewRowType.AccountViewGoalCard.id) {
            val viewGoalCardBinding = RowGoalCardBinding.inflate(layoutInflater, parent, false)
            viewHolder = ViewHolderGoalCard(viewGoalCardBinding)
        } else if (viewType == AccountViewRowType.AccountViewSpacer.id) {
            val spacerBinding = RowSpacerBinding.inflate(layoutInflater, parent, false)
            viewHolder = ViewHolderSpacer(spacerBinding)
        } else if (viewType == AccountViewRowType.FooterSpacer.id) {
            val footerLargeBinding = RowFooterLargeBinding.inflate(layoutInflater, parent, false)
            viewHolder = ViewHolderFooterLarge(footerLargeBinding)
        } else if (viewType == AccountViewRowType.AccountViewDivider.id) {
            val dividerBinding = DividerLineBinding.inflate(layoutInflater, parent, false)
            viewHolder = ViewHolderDivider(dividerBinding)
        } else if (viewType == AccountViewRowType.AccountViewMessageBanner.id) {
            // The banner holder is built from the message stored when it is created, and
            // bindBanner then fills it with the message current at bind time.
            viewHolder = BannerUtils.createBanner(accountViewBannerMessage, layoutInflater, parent)
        } else  {
            val menuItemFooterBinding = RowMenuItemFooterBinding.inflate(layoutInflater, parent, false)
            viewHolder = ViewHolderFooter(menuItemFooterBinding)
        }

        return viewHolder
    }

    /**
     * Only the header, payments, goal and banner rows are bound here. Each cast uses as?, so a
     * holder of another type is skipped without an error.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val rowType = accountViewRows[position].rowType

        when (rowType) {
            AccountViewRowType.AccountViewHeaderCard -> {
                val headerCardHolder = holder as? ViewHolderAccountViewHeaderCard
                if (headerCardHolder != null) {
                    bindAccountViewHeaderCard(headerCardHolder)
                }
            }
            AccountViewRowType.AccountViewPaymentsCard -> {
                val accountViewPaymentCardHolder = holder as? ViewHolderAccountViewPaymentCard
                if (accountViewPaymentCardHolder != null) {
                    bindAccountViewPaymentCard(accountViewPaymentCardHolder)
                }
            }
            // Nothing is bound here; the transactions card gets its content through
            // updateTransactions and updateTransactionsLoading.
            AccountViewRowType.AccountViewTransactionsCard -> {
                if (holder is ViewHolderTransactionsCard) {
                    // no-op
                }
            }
            AccountViewRowType.AccountViewGoalCard -> {
                val accountViewGoalRowHolder = holder as? ViewHolderGoalCard
                if (accountViewGoalRowHolder != null) {
                    bindAccountViewGoalRow(
                        accountViewGoalRowHolder,
                        goalViewType,
                        accountViewGoal,
                        accountViewGoalIsLoading
                    )
                }
            }
            AccountViewRowType.AccountViewMessageBanner -> {
                val baseBannerViewHolder = holder as? BaseBannerViewHolder
                if (baseBannerViewHolder != null) {
                    // Rebinding uses the stored banner message, which update has already replaced
                    // by the time a diff-triggered rebind runs.
                    BannerUtils.bindBanner(
                        baseBannerViewHolder,
                        accountViewBannerMessage,
                        context,
                        DataManager.instance,
                        ServiceCallManager.getInstance(DataManager.instance)
                    )
                }
            }
            else -> {
            }
        }
    }

    private fun bindAccountViewHeaderCard(holder: ViewHolderAccountViewHeaderCard) {
        // The card's rows come from the callbacks on each bind, together with the current account.
        holder.update(account, adapterCallbacks.headerCardRows)
    }

    private fun bindAccountViewPaymentCard(holder: ViewHolderAccountViewPaymentCard) {
        holder.update(account, adapterCallbacks.paymentOptionsCardRows)
    }

    private fun bindAccountViewGoalRow(holder: ViewHolderGoalCard,
                                       goalsStatusViewType: GoalViewType,
                                       goal: Goal?,
                                       isLoading: Boolean) {
        // The status view gets the stored hasScheduledPayments along with the view type, goal and
        // loading flag passed in.
        holder.goalStatusView.update(goalsStatusViewType,
            goal, hasScheduledPayments, isLoading)

        holder.dividerLine?.hide()

        // The content description is read from the status view after it has been updated, so it
        // reflects the state just bound.
        holder.goalCard.contentDescription = holder.goalStatusView.goalContentDescription()

        // The card is enabled when a goal is shown, or otherwise when nothing is loading. For
        // example, AddGoal while loading is disabled, but GoalView while loading stays enabled.
        holder.goalCard.isEnabled = goalsStatusViewType == GoalViewType.GoalView || !isLoading

        // The listener checks the adapter's goalViewType at click time but uses the goal captured
        // at bind. In the GoalView state with a null goal, a click does nothing.
        holder.goalCard.setOnClickListener {
            when (goalViewType) {
                GoalViewType.GoalView -> {
                    goal?.let {
                        adapterCallbacks.manageGoal(it)
                    }
                }
                GoalViewType.GoalFetchError -> {
                    adapterCallbacks.refetchGoal()
                }
                GoalViewType.AddGoal -> {
                    adapterCallbacks.setGoal()
                }
            }
        }
    }
}
