package com.eltavo.app.adapters.goals

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.adapters.ViewHolderDivider
import com.eltavo.app.adapters.ViewHolderFooter
import com.eltavo.app.adapters.ViewHolderLabel
import com.eltavo.app.adapters.ViewHolderLabelSubtitleLeftRightIcon
import com.eltavo.app.adapters.ViewHolderLinearProgressAmount
import com.eltavo.app.adapters.ViewHolderSectionHeaderInternal
import com.eltavo.app.databinding.DividerLineBinding
import com.eltavo.app.databinding.RowAchievementsBinding
import com.eltavo.app.databinding.RowHeaderInternalBinding
import com.eltavo.app.databinding.RowLabelBinding
import com.eltavo.app.databinding.RowLabelSubtitleLeftRightIconBinding
import com.eltavo.app.databinding.RowLinearProgressAmountBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.show
import com.eltavo.app.modules.goals.fragments.GoalDashboardCallbacks
import com.eltavo.app.modules.goals.fragments.GoalDashboardCardRow
import com.eltavo.app.modules.goals.fragments.GoalDashboardCardRowType
import com.eltavo.app.utils.DateUtil
import kotlin.math.roundToInt

/**
 * A RecyclerView Adapter used to bind and render the goal dashboard card rows.
 * This adapter is responsible for efficiently displaying various rows based on
 * the provided [GoalDashboardCardRow] data, using DiffUtil for smooth updates.
 */
class GoalDashboardCardAdapter(
    val context: Context,
    val callback: GoalDashboardCallbacks?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // The LayoutInflater for inflating row views and view holders.
    private var layoutInflater: LayoutInflater = LayoutInflater.from(context)

    // Stores the list of the adapter rows
    private var adapterRows = emptyList<GoalDashboardCardRow>()

    /**
     * Updates the goals card adapter with a new set of data.
     *
     * @param newAdapterRows The new list of [GoalDashboardCardRow] objects to display.
     */
    fun update(newAdapterRows: List<GoalDashboardCardRow>) {
        // The diff runs on the calling thread against the current adapterRows, so that list must
        // still be the old one here.
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return adapterRows.size
            }

            override fun getNewListSize(): Int {
                return newAdapterRows.size
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Compare items by their row type
                val oldItem = adapterRows[oldItemPosition]
                val newItem = newAdapterRows[newItemPosition]
                // Rows match on row type alone, so each type acts as a single identity. Two rows
                // of the same type, such as two dividers, are treated as the same item, and
                // reordering them is never detected as a move.
                return oldItem.rowType == newItem.rowType
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Compare items by their dynamic content
                val oldItem = adapterRows[oldItemPosition]
                val newItem = newAdapterRows[newItemPosition]

                // This switches on the new row's type only. That is enough because DiffUtil calls
                // this only after the row types have matched. Divider, achievements and footer
                // rows fall to the else branch and never rebind through update(). Achievement
                // changes need updateAchievements().
                return when (newItem.rowType) {
                    GoalDashboardCardRowType.HeaderRow -> {
                        oldItem.title == newItem.title &&
                                oldItem.isLoading == newItem.isLoading
                    }

                    GoalDashboardCardRowType.DescriptionRow -> {
                        oldItem.title == newItem.title
                    }

                    GoalDashboardCardRowType.ProgressRow -> {
                        oldItem.goalAmount == newItem.goalAmount &&
                                oldItem.balanceAgainstGoal == newItem.balanceAgainstGoal &&
                                oldItem.achievedPercentage == newItem.achievedPercentage &&
                                oldItem.targetDate == newItem.targetDate &&
                                oldItem.isLoading == newItem.isLoading
                    }

                    // Transfer rows do not display the percentage. Still, a change in it rebinds
                    // them, so the recurring row reads callback.isGoalAchieved() again and
                    // refreshes its disabled colours.
                    GoalDashboardCardRowType.OneTimeTransferRow,
                    GoalDashboardCardRowType.RecurringTransferRow -> {
                        oldItem.achievedPercentage == newItem.achievedPercentage &&
                                oldItem.isLoading == newItem.isLoading
                    }

                    else -> true
                }
            }
        })
        // The new list must be stored before dispatching. The notify calls lead to getItemCount
        // and onBindViewHolder, and both read adapterRows.
        adapterRows = newAdapterRows
        result.dispatchUpdatesTo(this)
    }

    /**
     * Updates *only* the [GoalDashboardCardRowType.AchievementsRow] if it exists
     */
    fun updateAchievements() {
        // indexOfFirst returns -1 when no achievements row exists. Only the first such row is
        // refreshed.
        val position =
            adapterRows.indexOfFirst { it.rowType == GoalDashboardCardRowType.AchievementsRow }
        if (position >= 0)
            notifyItemChanged(position)
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The size of the [adapterRows] list.
     */
    override fun getItemCount(): Int {
        return adapterRows.size
    }

    /**
     * Returns the view type of the item at position for the purposes of view recycling.
     *
     * @param position The position of the item within the adapter's data set.
     * @return The view type of the item at position.
     */
    override fun getItemViewType(position: Int): Int {
        // Each row type's id is the view type, so onCreateViewHolder must map every id that can
        // appear here.
        return adapterRows[position].rowType.id
    }

    /**
     * Creates new ViewHolders for a given view type. This method is called when the adapter
     * needs a new view to display an item.
     *
     * @param parent The ViewGroup into which the new View will be inserted.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            GoalDashboardCardRowType.HeaderRow.id -> {
                val binding = RowHeaderInternalBinding.inflate(layoutInflater, parent, false)
                viewHolder = ViewHolderSectionHeaderInternal(binding)
            }

            GoalDashboardCardRowType.DescriptionRow.id -> {
                val binding = RowLabelBinding.inflate(layoutInflater, parent, false)
                viewHolder = ViewHolderLabel(binding)
            }

            GoalDashboardCardRowType.ProgressRow.id -> {
                val binding = RowLinearProgressAmountBinding.inflate(layoutInflater, parent, false)
                viewHolder = ViewHolderLinearProgressAmount(binding)
            }

            GoalDashboardCardRowType.DividerRow.id -> {
                val binding = DividerLineBinding.inflate(layoutInflater, parent, false)
                viewHolder = ViewHolderDivider(binding)
            }

            GoalDashboardCardRowType.AchievementsRow.id -> {
                val binding = RowAchievementsBinding.inflate(layoutInflater, parent, false)
                viewHolder = ViewHolderAchievementsRow(binding, callback)
            }

            // Both transfer types share one holder class, so a recycled holder can move between
            // them. Each bind method sets text, icon, click listener and colours on every call, so
            // nothing from the other type remains.
            GoalDashboardCardRowType.OneTimeTransferRow.id,
            GoalDashboardCardRowType.RecurringTransferRow.id -> {
                val binding =
                    RowLabelSubtitleLeftRightIconBinding.inflate(layoutInflater, parent, false)
                viewHolder = ViewHolderLabelSubtitleLeftRightIcon(binding)
            }

            else -> {
                // Any id not matched above, including a footer, gets a footer holder.
                // onBindViewHolder binds nothing for it, so it shows its layout defaults.
                val binding = RowMenuItemFooterBinding.inflate(layoutInflater, parent, false)
                viewHolder = ViewHolderFooter(binding)
            }
        }
        return viewHolder
    }

    /**
     * Called by RecyclerView to display the data at the specified position.
     *
     * @param holder The ViewHolder which should be updated to represent the contents of the
     * item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int
    ) {
        val row = adapterRows[position]
        when (row.rowType) {
            GoalDashboardCardRowType.HeaderRow -> {
                // If the holder class does not match the row type, the row is left unbound without
                // an error.
                if (holder is ViewHolderSectionHeaderInternal)
                    bindHeaderRow(holder, row.title, row.isLoading)
            }

            GoalDashboardCardRowType.DescriptionRow -> {
                if (holder is ViewHolderLabel)
                    bindDescriptionRow(holder, row.title)
            }

            GoalDashboardCardRowType.ProgressRow -> {
                if (holder is ViewHolderLinearProgressAmount)
                    bindProgressRow(
                        holder,
                        row.goalAmount,
                        row.balanceAgainstGoal,
                        row.achievedPercentage,
                        row.targetDate,
                        row.isLoading
                    )
            }

            GoalDashboardCardRowType.OneTimeTransferRow -> {
                if (holder is ViewHolderLabelSubtitleLeftRightIcon)
                    bindOneTimeTransferRow(holder, row.isLoading)
            }

            GoalDashboardCardRowType.RecurringTransferRow -> {
                if (holder is ViewHolderLabelSubtitleLeftRightIcon)
                    bindRecurringTransferRow(holder, row.isLoading)
            }

            GoalDashboardCardRowType.AchievementsRow -> {
                if (holder is ViewHolderAchievementsRow)
                    bindAchievementsRow(holder)
            }

            else -> {}
        }
    }

    /**
     * Binds data to a [ViewHolderSectionHeaderInternal] to display a header row, including
     * a title and optional loading state.
     *
     * @param holder The ViewHolder responsible for displaying the header.
     * @param title An optional string representing the header's display title. `null` indicates no title.
     * @param isLoading A boolean indicating whether to display a loading indicator in the header.
     * Defaults to `false`.
     */
    private fun bindHeaderRow(
        holder: ViewHolderSectionHeaderInternal, title: String?, isLoading: Boolean = false
    ) {
        holder.title.text = title
        // Focus and accessibility are set on every bind because recycled holders may come from
        // rows that changed them.
        holder.itemView.apply {
            isFocusable = true
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
        if (isLoading) {
            holder.loadingIndicator.show()
        } else {
            holder.loadingIndicator.hide()
        }
    }

    /**
     * Binds data to a [ViewHolderLabel] to display a descriptive text row.
     *
     * @param holder The ViewHolder responsible for displaying the description.
     * @param title An optional string representing the description's text. `null` indicates no text.
     */
    private fun bindDescriptionRow(holder: ViewHolderLabel, title: String?) {
        holder.title.text = title
    }

    /**
     * Binds data to a [ViewHolderAchievementsRow] to display achievements,
     * extracting them from the [GoalDashboardCallbacks.account].
     *
     * @param holder The ViewHolder responsible for displaying achievements.
     */
    private fun bindAchievementsRow(holder: ViewHolderAchievementsRow) {
        // Achievements come from the callback's account, not from the row. That is why the diff
        // cannot see changes to them.
        holder.update(callback?.getAccount()?.getGoal()?.achievements)
    }

    /**
     * This method is called when binding the data to the view holder
     * [ViewHolderLinearProgressAmount]
     */
    private fun bindProgressRow(
        holder: ViewHolderLinearProgressAmount,
        goalAmount: String?,
        balanceAgainstGoal: String?,
        achievedPercentage: Double?,
        targetDate: String?,
        isLoading: Boolean?
    ) {
        // A null isLoading counts as not loading.
        if (isLoading == true) {
            holder.balance.hide()
            holder.remainingTitle.hide()
            holder.remaining.hide()

            holder.balanceTitle.text = context.getString(R.string.refreshing_goals_description)
            holder.progressBar.isIndeterminate = true

            // The loading text replaces the whole row's description while the amounts are hidden.
            holder.itemView.contentDescription =
                context.getString(R.string.refreshing_goals_description)

        } else {
            // The views hidden in the loading branch must be shown again, because this holder may
            // have been recycled from a loading row.
            holder.balance.show()
            holder.remainingTitle.show()
            holder.remaining.show()

            // This must be cleared so a holder reused from a loading row draws determinate
            // progress. Rounding gives progress 67 for 66.6, and a NaN percentage would throw from
            // roundToInt.
            holder.progressBar.isIndeterminate = false

            // Set the balance amount and the title for the balance
            holder.balanceTitle.text = context.getString(R.string.available_balance)
            holder.balance.text = balanceAgainstGoal

            // Set the goal target amount
            holder.remaining.text = goalAmount

            // Show the target date as the title for the goal amount, or hide the title
            // when there is no parsable target date
            if (targetDate != null) {
                // Shown first so a holder hidden by an earlier unparsable or null date becomes
                // visible when a valid date arrives.
                holder.remainingTitle.show()
                // The title stays visible only when parsing gives a date. The lambda ends in an
                // assignment and returns Unit, so the elvis hide() runs only when parse returns
                // null.
                DateUtil.shortDashDateFormatter.parse(targetDate)
                    ?.let {
                        holder.remainingTitle.text = context.getString(
                            R.string.by_date,
                            DateUtil.monthDayFormatter2.format(it)
                        )
                    }
                    ?: holder.remainingTitle.hide()
            } else {
                holder.remainingTitle.hide()
            }

            // Set the achieved percentage
            achievedPercentage?.let { holder.progressBar.progress = it.roundToInt() }

            // The accessibility text uses the raw targetDate string, not the formatted month-day
            // text. With no date this part is empty.
            val dateTimePartText: String = if (targetDate == null) "" else {
                context.getString(R.string.goal_target_date_content_description, targetDate)
            }
            holder.itemView.apply {
                isFocusable = true
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                // The arguments fill goal_progress_content_description in this order: balance,
                // goal amount, date part. Changing the string resource's placeholders requires the
                // same order here.
                contentDescription = context.getString(
                    R.string.goal_progress_content_description,
                    balanceAgainstGoal, goalAmount,
                    dateTimePartText
                )
            }
        }
    }

    /**
     * Binds data to a [ViewHolderLabelSubtitleLeftRightIcon] for a one-time transfer
     * action row.
     *
     * @param holder The ViewHolder responsible for displaying the one-time transfer row.
     */
    private fun bindOneTimeTransferRow(
        holder: ViewHolderLabelSubtitleLeftRightIcon, isLoading: Boolean
    ) {
        holder.apply {
            // Set the title and subtitle
            title.text = context.getString(R.string.one_time_transfer)
            subtitle.text = context.getString(R.string.make_one_time_transfer)

            // Load the corresponding icon
            iconLeft.setImageResource(R.drawable.ic_transfer_one_time)

            // Handle click on list item
            itemView.setOnClickListener {
                callback?.onClickTransferOneTime()
            }
            // Loading changes only the colours. The click listener is attached in both states.
            if (isLoading) {
                title.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryTextDisabled))
                subtitle.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryTextDisabled))
                // A tint is set in both branches so a recycled holder never keeps the grey filter
                // from a loading row.
                iconLeft.setColorFilter(
                    ContextCompat.getColor(context, R.color.colorPrimaryTextDisabled)
                )
            } else {
                title.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryText))
                subtitle.setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryText))
                iconLeft.setColorFilter(
                    ContextCompat.getColor(context, R.color.colorSecondaryText)
                )
            }
        }
    }

    /**
     * Binds data to a [ViewHolderLabelSubtitleLeftRightIcon] for a recurring transfer
     * action row.
     *
     * @param holder The ViewHolder responsible for displaying the recurring transfer row.
     * @param isLoading 'true' if the data is still loading, 'false' when the data finish loading
     */
    private fun bindRecurringTransferRow(
        holder: ViewHolderLabelSubtitleLeftRightIcon, isLoading: Boolean
    ) {
        holder.apply {
            title.text = context.getString(R.string.recurring_transfer)
            subtitle.text = context.getString(R.string.make_recurring_transfer)
            iconLeft.setImageResource(R.drawable.ic_transfer_recurring)

            // Handle click on list item
            itemView.setOnClickListener {
                callback?.onClickTransferRecurring()
            }

            // Show the recurring transfer action as disabled if the goal is achieved
            // or the data is still loading
            if (callback?.isGoalAchieved() == true || isLoading) {
                // isGoalAchieved() is read at bind time and is not stored in the row. A change to
                // it shows only when this row rebinds, for example when its achievedPercentage or
                // isLoading differs in update().
                title.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryTextDisabled))
                subtitle.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryTextDisabled))
                iconLeft.setColorFilter(
                    ContextCompat.getColor(context, R.color.colorPrimaryTextDisabled)
                )
            } else {
                title.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryText))
                subtitle.setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryText))
                iconLeft.setColorFilter( ContextCompat.getColor(context, R.color.colorSecondaryText))
            }
        }
    }
}
