/*
 * Shows an insights list in a RecyclerView made of a future-look header, one of several
 * future-look status rows, a goals card, a banner message and a footer. Callers pass a new row
 * list and banner to update, which diffs it against the stored rows and only then stores the new
 * rows along with a snapshot of the future-look values read from futureLookCallbacks. Each row
 * type's id is its view type, so onCreateViewHolder turns the id back into a layout and holder.
 * onBindViewHolder then fills that holder, mostly from live callback data, and taps are sent to
 * the adapter callbacks.
 */
package com.eltavo.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.github.mikephil.charting.data.Entry
import com.eltavo.app.R
import com.eltavo.app.databinding.RowCardRecyclerBinding
import com.eltavo.app.databinding.RowFutureLookLoadingBinding
import com.eltavo.app.databinding.RowFutureLookSetupBinding
import com.eltavo.app.databinding.RowFutureLookSummaryBinding
import com.eltavo.app.databinding.RowHeaderBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.databinding.RowRefreshExternalAccountErrorBinding
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.models.Account
import com.eltavo.app.models.Goal
import com.eltavo.app.models.Message
import com.eltavo.app.modules.goals.GoalsCardAdapterCallbacks
import com.eltavo.app.utils.BannerUtils
import com.eltavo.app.utils.BaseBannerViewHolder
import com.eltavo.app.utils.CurrencyUtil
import unnamed.ChartUtil

class InsightsAdapter(
    val context: Context,
    private val futureLookCallbacks: FutureLookCallbacks,
    private val adapterCallbacks: InsightsAdapterCallbacks,
    private val goalsCardAdapterCallbacks: GoalsCardAdapterCallbacks,
    private val dataManager: DataManager,
    private val serviceCallManager: ServiceCallManager,
) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * The rows currently shown; the diff in update reads this as the old list, so it must not be
     * replaced until calculateDiff has run.
     */
    private var insightsRows: List<InsightsRow> = emptyList()
    private var accountsList: List<Account> = emptyList()
    private var goalsList: List<Goal> = emptyList()
    private var layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The banner passed to the previous update; it is compared with the incoming one and is also
     * used when banner holders are created and bound.
     */
    private var bannerMessage: Message? = null
    /**
     * This field and the next two hold the future-look values captured at the last update, so the
     * summary row can tell whether anything it shows has changed.
     */
    private var projections: List<Entry>? = null
    private var accountDisplayable: String? = null
    private var projectedDate: String? = null

    /**
     * Diffs the new rows against the stored ones, swaps in all new state, then sends fine-grained
     * change notifications instead of a full refresh.
     */
    fun update(
        newInsightsRows: List<InsightsRow>,
        newAccountsList: List<Account>,
        newGoalsList: List<Goal>,
        newBannerMessage: Message?,
    ) {
        val diffCallback =
            object : DiffUtil.Callback() {
                override fun getOldListSize(): Int = insightsRows.size

                override fun getNewListSize(): Int = newInsightsRows.size

                // Rows are matched by type alone, so if a list holds two rows of the same type,
                // DiffUtil cannot tell them apart.
                override fun areItemsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int,
                ): Boolean = insightsRows[oldItemPosition].rowType == newInsightsRows[newItemPosition].rowType

                @Suppress("ReturnCount")
                override fun areContentsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int,
                ): Boolean {
                    val oldItem = insightsRows[oldItemPosition]
                    val newItem = newInsightsRows[newItemPosition]
                    if (oldItem.rowType == newItem.rowType) {
                        when (newItem.rowType) {
                            InsightsRowType.InsightsFutureLookHeader -> return true
                            // The goals card is always reported as changed, so every update
                            // rebinds it and runs its holder's update again.
                            InsightsRowType.InsightsGoalsCard -> return false
                            InsightsRowType.InsightsFooter -> return true
                            InsightsRowType.InsightsBannerMessage -> {
                                // The field still holds the previous banner here, because
                                // reassignment only happens after calculateDiff returns.
                                return bannerMessage == newBannerMessage
                            }
                            InsightsRowType.InsightsFutureLookSetupRow,
                            InsightsRowType.InsightsFutureLookLoadingRow,
                            InsightsRowType.InsightsFutureLookRefreshRow,
                            InsightsRowType.InsightsFutureLookErrorRow,
                            -> return true

                            // Compares the previous snapshot with the callbacks' current values.
                            // For example, if only the projected date moved, this returns false
                            // and the summary row is rebound.
                            InsightsRowType.InsightsFutureLookSummaryRow -> {
                                return accountDisplayable == futureLookCallbacks.futureLookAccountDisplayable &&
                                    projections == futureLookCallbacks.futureLookProjections &&
                                    projectedDate == futureLookCallbacks.futureLookProjectedDate
                            }
                        }
                    }
                    // Returned when the two rows have different types.
                    return false
                }
            }
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        // The new state is assigned before dispatchUpdatesTo, so any bind triggered by the
        // dispatched notifications reads the new rows, banner and snapshot.
        bannerMessage = newBannerMessage
        insightsRows = newInsightsRows
        accountsList = newAccountsList
        goalsList = newGoalsList
        projections = futureLookCallbacks.futureLookProjections
        accountDisplayable = futureLookCallbacks.futureLookAccountDisplayable
        projectedDate = futureLookCallbacks.futureLookProjectedDate
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = insightsRows.size

    /**
     * The enum id is used directly as the view type. Two row types with the same id would share a
     * holder.
     */
    override fun getItemViewType(position: Int): Int = insightsRows[position].rowType.id

    /**
     * Inflates the layout and view holder for each row type.
     * Unknown row types fall back to the footer.
     */
    @Suppress("ReturnCount")
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        // The view type is checked against each row id in turn, and the first match picks the
        // binding and holder.
        if (viewType == InsightsRowType.InsightsFutureLookHeader.id) {
            val binding = RowHeaderBinding.inflate(layoutInflater, parent, false)
            return ViewHolderSectionHeader(binding)
        } else if (viewType == InsightsRowType.InsightsFutureLookSetupRow.id) {
            val binding = RowFutureLookSetupBinding.inflate(layoutInflater, parent, false)
            return ViewHolderInsightsFutureLookSetup(binding)
        } else if (viewType == InsightsRowType.InsightsFutureLookLoadingRow.id) {
            val binding = RowFutureLookLoadingBinding.inflate(layoutInflater, parent, false)
            return ViewHolderInsightsFutureLookLoading(binding)
        } else if (viewType == InsightsRowType.InsightsFutureLookSummaryRow.id) {
            val binding = RowFutureLookSummaryBinding.inflate(layoutInflater, parent, false)
            return ViewHolderInsightsFutureLookSummary(binding)
        } else if (viewType == InsightsRowType.InsightsFutureLookRefreshRow.id) {
            val binding = RowFutureLookSetupBinding.inflate(layoutInflater, parent, false)
            return ViewHolderInsightsFutureLookSetup(binding)
        } else if (viewType == InsightsRowType.InsightsFutureLookErrorRow.id) {
            val binding =
                RowRefreshExternalAccountErrorBinding.inflate(layoutInflater, parent, false)
            return ViewHolderFutureLookError(binding)
        } else if (viewType == InsightsRowType.InsightsGoalsCard.id) {
            val binding = RowCardRecyclerBinding.inflate(layoutInflater, parent, false)
            return ViewHolderGoalsCard(binding, goalsCardAdapterCallbacks)
        } else if (viewType == InsightsRowType.InsightsFooter.id) {
            val binding = RowMenuItemFooterBinding.inflate(layoutInflater, parent, false)
            return ViewHolderFooter(binding)
        }
        // The banner holder is built from the banner held when the holder is created, and
        // bindBanner later applies whatever banner is current.
        return if (viewType == InsightsRowType.InsightsBannerMessage.id) {
            BannerUtils.createBanner(
                bannerMessage,
                layoutInflater,
                parent,
            )
        } else {
            val binding =
                RowMenuItemFooterBinding.inflate(layoutInflater, parent, false)
            ViewHolderFooter(binding)
        }
    }

    /**
     * Populates items of custom views.
     */
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) {
        // Each branch binds only if the holder has the expected class, so a holder of another
        // class is left unbound and no cast can fail.
        when (insightsRows[position].rowType) {
            InsightsRowType.InsightsFutureLookHeader -> {
                if (holder is ViewHolderSectionHeader) {
                    bindInsightsFutureLookHeader(holder)
                }
            }

            InsightsRowType.InsightsFutureLookSetupRow -> {
                if (holder is ViewHolderInsightsFutureLookSetup) {
                    bindInsightsFutureLookSetupRow(holder)
                }
            }

            InsightsRowType.InsightsFutureLookLoadingRow -> {
                if (holder is ViewHolderInsightsFutureLookLoading) {
                    bindInsightsFutureLookLoadingRow(holder)
                }
            }

            InsightsRowType.InsightsFutureLookSummaryRow -> {
                if (holder is ViewHolderInsightsFutureLookSummary) {
                    bindInsightsFutureLookSummaryRow(holder)
                }
            }

            InsightsRowType.InsightsFutureLookRefreshRow -> {
                if (holder is ViewHolderInsightsFutureLookSetup) {
                    bindInsightsFutureLookRefreshRow(holder)
                }
            }

            InsightsRowType.InsightsFutureLookErrorRow -> {
                if (holder is ViewHolderFutureLookError) {
                    bindInsightsFutureLookErrorRow(holder)
                }
            }

            InsightsRowType.InsightsGoalsCard -> {
                (holder as? ViewHolderGoalsCard)?.run { bindInsightsGoalCard(this) }
            }

            InsightsRowType.InsightsFooter -> {
                (holder as? ViewHolderFooter)?.run { bindInsightsFooter(this) }
            }

            InsightsRowType.InsightsBannerMessage -> {
                (holder as? BaseBannerViewHolder)?.run {
                    BannerUtils.bindBanner(
                        this,
                        bannerMessage,
                        context,
                        dataManager,
                        serviceCallManager,
                    )
                }
            }
        }
    }

    private fun bindInsightsFutureLookHeader(holder: ViewHolderSectionHeader) {
        // Sets both the visible header text and a separate spoken description for accessibility.
        holder.title.let {
            it.text = context.getString(R.string.title_future_look)
            it.contentDescription =
                context.getString(R.string.title_future_look_content_description)
        }
    }

    private fun bindInsightsFutureLookSetupRow(holder: ViewHolderInsightsFutureLookSetup) {
        holder.title.let {
            it.text = context.getString(R.string.future_look_seeing_future)
        }
        holder.actionTitle.let {
            it.text = context.getString(R.string.get_started)
        }
        // The listener is set on every bind, so a recycled holder carries only the action of the
        // row it now shows.
        holder.itemView.setOnClickListener {
            adapterCallbacks.launchFutureLook()
        }
    }

    private fun bindInsightsFutureLookLoadingRow(holder: ViewHolderInsightsFutureLookLoading) {
        holder.title.let {
            it.text = context.getString(R.string.calculating_futurelook)
        }
    }

    private fun bindInsightsFutureLookSummaryRow(holder: ViewHolderInsightsFutureLookSummary) {
        // When futureLook is null, only the subtitle and the click listener are set.
        val futureLook = futureLookCallbacks.futureLook
        if (futureLook != null) {
            holder.accountName.text = futureLookCallbacks.futureLookAccountDisplayable
            val futureLookProjections = futureLookCallbacks.futureLookProjections
            // The chart is built from the projections read from the callbacks at bind time, not
            // from the snapshot stored by update.
            val chartData = ChartUtil.getColorFormattedChartData(futureLookProjections, context)
            ChartUtil.lineChartSetup(chartData, holder.lineChart, false)
            holder.lineChart.data = chartData
            holder.lineChart.invalidate()
            holder.balanceToday.text =
                context.getString(R.string.future_look_today, futureLook.account.balanceDisplayable())
            // The last projection's y value is shown as the future balance, so projections must be
            // non-empty here. The date comes from the snapshot field and not from the callbacks.
            holder.balanceFuture.text =
                context.getString(
                    R.string.future_look_projected_date,
                    CurrencyUtil.formatCurrency(futureLookProjections.last().y),
                    projectedDate,
                )
        }
        holder.subtitle.text = context.getString(R.string.available_balance)

        holder.itemView.setOnClickListener {
            adapterCallbacks.launchFutureLook()
        }
    }

    private fun bindInsightsFutureLookRefreshRow(holder: ViewHolderInsightsFutureLookSetup) {
        holder.title.let {
            it.text = context.getString(R.string.external_account_resync_message)
        }
        holder.actionTitle.let {
            it.text = context.getString(R.string.external_account_resync_action)
        }
        holder.itemView.setOnClickListener {
            // futureLook is read when the row is tapped, not when it is bound. If it is null at
            // that moment, the tap does nothing.
            futureLookCallbacks.futureLook?.let {
                adapterCallbacks.resyncExternalAccount(it.account)
            }
        }
    }

    private fun bindInsightsFutureLookErrorRow(holder: ViewHolderFutureLookError) {
    }

    private fun bindInsightsFooter(holder: ViewHolderFooter) {
    }
    /**
     * The card holder refreshes itself; it received the goals callbacks when onCreateViewHolder
     * built it.
     */
    private fun bindInsightsGoalCard(holder: ViewHolderGoalsCard) {
        holder.update()
    }
}
