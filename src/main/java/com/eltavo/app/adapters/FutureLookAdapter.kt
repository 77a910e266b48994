/*
 * Renders the future-look screen in a RecyclerView from a flat list of row descriptors, each
 * holding a row type and an index into one of the parallel data lists (incomes, expenses, expected
 * activities, accounts). update takes the new rows and every backing list together, diffs the old
 * rows against the new with DiffUtil, then swaps in the new state and dispatches the changes.
 * getItemViewType uses each row type's id, onCreateViewHolder picks a layout binding for that id,
 * and onBindViewHolder hands each row to a bind helper that reads the current lists at the row's
 * index. Taps on editable income and expense rows go to the callbacks.
 */
package com.eltavo.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.data.Entry
import com.eltavo.app.R
import com.eltavo.app.databinding.FutureLookAboutViewBinding
import com.eltavo.app.databinding.FutureLookLoadingViewBinding
import com.eltavo.app.databinding.FutureLookSetupViewBinding
import com.eltavo.app.databinding.RowAccountsItemBinding
import com.eltavo.app.databinding.RowDisplayMessageItemBinding
import com.eltavo.app.databinding.RowExpectedActivityItemBinding
import com.eltavo.app.databinding.RowFutureLookInfoTitleBinding
import com.eltavo.app.databinding.RowFutureLookSummaryHeaderBinding
import com.eltavo.app.databinding.RowHeaderBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.extensions.show
import com.eltavo.app.models.Account
import com.eltavo.app.models.ExpectedActivityItem
import com.eltavo.app.models.Expense
import com.eltavo.app.models.FutureLook
import com.eltavo.app.models.Income
import com.eltavo.app.utils.ColorUtil
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.utils.DateUtil
import com.eltavo.app.utils.TransferUtils
import kotlin.NoWhenBranchMatchedException

/**
 * The context supplies string and color resources and the layout inflater; callbacks receives the
 * income or expense behind a tapped editable row.
 */
class FutureLookAdapter(
    val context: Context,
    private val callbacks: FutureLookAdapterCallbacks
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These fields are public vars, but update is what keeps them consistent with futureLookRows.
     * A row's index points into one of these lists, so replacing the rows without the matching
     * lists would make binds read the wrong entry or go out of range.
     */
    var futureLook: FutureLook? = null
    /**
     * Null until the first update; the diff compares it for the line chart and projection length
     * rows.
     */
    var projectionLength: Int? = null
    var futureLookRows: List<FutureLookAdapterRow> = listOf()
    var incomes: List<Income> = listOf()
    var expenses: List<Expense> = listOf()
    var expectedActivities: List<ExpectedActivityItem> = listOf()
    var accounts: List<Account> = listOf()
    /**
     * The diff compares these chart entries as a whole list, so any changed entry marks the line
     * chart row as changed.
     */
    var projections: List<Entry> = listOf()

    /**
     * Created once from the adapter's context and reused by every onCreateViewHolder call.
     */
    private var layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * The rows and lists passed in must agree, so every non-negative index in newFutureLookRows
     * must be valid for the list its row type reads. The diff runs synchronously on the calling
     * thread before any state is replaced.
     */
    fun update(
        newFutureLookRows: List<FutureLookAdapterRow>,
        newFutureLook: FutureLook?,
        newIncomes: List<Income>,
        newExpenses: List<Expense>,
        newExpectedActivities: List<ExpectedActivityItem>,
        newAccounts: List<Account>,
        newProjectionLength: Int,
        newProjections: List<Entry>
    ) {
        // The callback reads the adapter's fields as the old state and the parameters as the new
        // state, so it only works while the fields still hold the previous data. That is why every
        // assignment comes after calculateDiff.
        val diffCallback = object : DiffUtil.Callback() {
            override fun getOldListSize() = futureLookRows.size

            override fun getNewListSize() = newFutureLookRows.size

            // Two rows are the same item only when their types match. Income and expense rows then
            // match on id, and expected activities match on relatedItemId. An index of -1 on
            // either side never matches, so such a row is treated as removed and inserted rather
            // than moved.
            override fun areItemsTheSame(
                oldItemPosition: Int,
                newItemPosition: Int
            ): Boolean {
                val oldItem = futureLookRows[oldItemPosition]
                val newItem = newFutureLookRows[newItemPosition]
                when {
                    oldItem.rowType != newItem.rowType -> {
                        return false
                    }
                    // Plain and edit income rows share this branch, but the type check above
                    // already fails when one is plain and the other is edit. For example, an old
                    // income row at index 2 with id 7 matches a new income row at index 0 with id
                    // 7, so DiffUtil can report a move.
                    oldItem.rowType == FutureLookRowType.FutureLookIncomeItem || oldItem.rowType == FutureLookRowType.FutureLookEditIncomeItem -> {
                        return if (newItem.index == -1 || oldItem.index == -1) {
                            false
                        } else {
                            newIncomes[newItem.index].id == incomes[oldItem.index].id
                        }
                    }
                    oldItem.rowType == FutureLookRowType.FutureLookExpenseItem || oldItem.rowType == FutureLookRowType.FutureLookEditExpenseItem -> {
                        return if (newItem.index == -1 || oldItem.index == -1) {
                            false
                        } else {
                            newExpenses[newItem.index].id == expenses[oldItem.index].id
                        }
                    }
                    // Expected activities are matched by relatedItemId rather than id, so two
                    // activities derived from the same related item count as one row identity.
                    oldItem.rowType == FutureLookRowType.FutureLookExpectedActivityItem -> {
                        return if (newItem.index == -1 || oldItem.index == -1) {
                            false
                        } else {
                            newExpectedActivities[newItem.index].relatedItemId == expectedActivities[oldItem.index].relatedItemId
                        }
                    }
                    else -> {
                        // Every other pair of rows with the same type counts as the same item.
                        // Several account rows therefore all match one another, and
                        // areContentsTheSame decides whether a paired row gets rebound.
                        return true
                    }
                }
            }

            // DiffUtil calls this only for pairs that areItemsTheSame accepted. A false result
            // makes the row rebind. Income, expense and activity rows compare their entries with
            // equals, so any changed field triggers a rebind.
            override fun areContentsTheSame(
                oldItemPosition: Int,
                newItemPosition: Int
            ): Boolean {
                val oldItem = futureLookRows[oldItemPosition]
                val newItem = newFutureLookRows[newItemPosition]
                when {
                    oldItem.rowType != newItem.rowType -> {
                        return false
                    }
                    oldItem.rowType == FutureLookRowType.FutureLookIncomeItem || oldItem.rowType == FutureLookRowType.FutureLookEditIncomeItem -> {
                        return if (newItem.index == -1 || oldItem.index == -1) {
                            false
                        } else {
                            newIncomes[newItem.index] == incomes[oldItem.index]
                        }
                    }
                    oldItem.rowType == FutureLookRowType.FutureLookExpenseItem || oldItem.rowType == FutureLookRowType.FutureLookEditExpenseItem -> {
                        return if (newItem.index == -1 || oldItem.index == -1) {
                            false
                        } else {
                            newExpenses[newItem.index] == expenses[oldItem.index]
                        }
                    }
                    oldItem.rowType == FutureLookRowType.FutureLookExpectedActivityItem -> {
                        return if (newItem.index == -1 || oldItem.index == -1) {
                            false
                        } else {
                            newExpectedActivities[newItem.index] == expectedActivities[oldItem.index]
                        }
                    }
                    // These rows take their text only from string resources, or are never bound by
                    // this adapter, so the data never changes them and they never need a rebind.
                    newItem.rowType == FutureLookRowType.FutureLookSetupRow ||
                            newItem.rowType == FutureLookRowType.FutureLookAboutRow ||
                            newItem.rowType == FutureLookRowType.FutureLookInfoTitle ||
                            newItem.rowType == FutureLookRowType.FutureLookSpendingTitle ||
                            newItem.rowType == FutureLookRowType.FutureLookIncomesHeader ||
                            newItem.rowType == FutureLookRowType.FutureLookExpensesHeader ||
                            newItem.rowType == FutureLookRowType.FutureLookExpectedActivitiesHeader ||
                            newItem.rowType == FutureLookRowType.FutureLookIncomesEmpty ||
                            newItem.rowType == FutureLookRowType.FutureLookExpensesEmpty ||
                            newItem.rowType == FutureLookRowType.FutureLookExpectedActivitiesEmpty ||
                            newItem.rowType == FutureLookRowType.FutureLookLoadingRow ||
                            newItem.rowType == FutureLookRowType.FutureLookSummaryHeader ||
                            newItem.rowType == FutureLookRowType.FutureLookMenuRow ||
                            newItem.rowType == FutureLookRowType.FutureLookAboutPage -> {
                        return true
                    }
                    // Compares the accounts at the two rows' indexes. Unlike the item branches
                    // above, there is no -1 check here.
                    newItem.rowType == FutureLookRowType.FutureLookAccountRow -> {
                        return newAccounts[newItem.index] == accounts[oldItem.index]
                    }
                    // The chart row rebinds when either the projection entries or the projection
                    // length changes. Changing only the length also rebinds the projection length
                    // row below.
                    newItem.rowType == FutureLookRowType.FutureLookLineChart -> {
                        return newProjections == projections && newProjectionLength == projectionLength
                    }
                    newItem.rowType == FutureLookRowType.FutureLookProjectionLength -> {
                        return newProjectionLength == projectionLength
                    }
                    else -> {
                        // Any row type not listed in this when throws during the diff, so a new
                        // row type must be added here before it can appear in update.
                        throw NoWhenBranchMatchedException()
                    }
                }
            }
        }

        // Called with the default arguments, so move detection is on and a reordered income or
        // expense can be reported as a move instead of a remove and insert.
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        // The fields must hold the new state before dispatchUpdatesTo, because the binds it
        // triggers read these lists at the new rows' indexes.
        futureLook = newFutureLook
        incomes = newIncomes
        expenses = newExpenses
        expectedActivities = newExpectedActivities
        accounts = newAccounts
        futureLookRows = newFutureLookRows
        projectionLength = newProjectionLength
        projections = newProjections
        // Sends the computed inserts, removes, moves and changes to this adapter, which then
        // notifies the RecyclerView for each one.
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = futureLookRows.size

    /**
     * Each row type gets its own view type id even when it shares a layout, so holders are pooled
     * per type and onCreateViewHolder groups the ids by layout.
     */
    override fun getItemViewType(position: Int): Int {
        return futureLookRows[position].rowType.id
    }

    /**
     * Compares ids in order and returns on the first match. Every id not listed here, including
     * the menu row, inflates the footer layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == FutureLookRowType.FutureLookSetupRow.id -> {
                val binding = FutureLookSetupViewBinding.inflate(layoutInflater, parent, false)
                ViewHolderFutureLookSetup(binding)
            }
            viewType == FutureLookRowType.FutureLookAboutRow.id -> {
                val binding = FutureLookAboutViewBinding.inflate(layoutInflater, parent, false)
                ViewHolderFutureLookAbout(binding)
            }
            viewType == FutureLookRowType.FutureLookAccountRow.id -> {
                val binding = RowAccountsItemBinding.inflate(layoutInflater, parent, false)
                ViewHolderAccountsItem(binding)
            }
            // The info and spending titles share one layout, but onBindViewHolder fills in only
            // the info title.
            viewType == FutureLookRowType.FutureLookInfoTitle.id ||
                    viewType == FutureLookRowType.FutureLookSpendingTitle.id -> {
                val binding = RowFutureLookInfoTitleBinding.inflate(layoutInflater, parent, false)
                ViewHolderFutureLookInfoTitle(binding)
            }
            viewType == FutureLookRowType.FutureLookIncomesHeader.id ||
                    viewType == FutureLookRowType.FutureLookExpensesHeader.id ||
                    viewType == FutureLookRowType.FutureLookExpectedActivitiesHeader.id -> {
                val binding = RowHeaderBinding.inflate(layoutInflater, parent, false)
                ViewHolderSectionHeader(binding)
            }
            // Five item types share the expected-activity row layout. Each bind helper therefore
            // sets the accessory visibility and clickability every time, since a recycled holder
            // may last have shown a different type.
            viewType == FutureLookRowType.FutureLookIncomeItem.id ||
                    viewType == FutureLookRowType.FutureLookExpenseItem.id ||
                    viewType == FutureLookRowType.FutureLookEditIncomeItem.id ||
                    viewType == FutureLookRowType.FutureLookEditExpenseItem.id ||
                    viewType == FutureLookRowType.FutureLookExpectedActivityItem.id -> {
                // One inflated layout backs income, expense, edit and activity rows alike; only
                // the bind decides which fields and behaviour it shows.
                val binding =
                    RowExpectedActivityItemBinding.inflate(layoutInflater, parent, false)
                ViewHolderFutureLookIncomeExpenseItem(binding)
            }
            // The three empty-state rows share one message layout and differ only in the string
            // set at bind time.
            viewType == FutureLookRowType.FutureLookIncomesEmpty.id ||
                    viewType == FutureLookRowType.FutureLookExpensesEmpty.id ||
                    viewType == FutureLookRowType.FutureLookExpectedActivitiesEmpty.id -> {
                val binding = RowDisplayMessageItemBinding.inflate(layoutInflater, parent, false)
                RowDisplayMessageViewHolder(binding)
            }
            viewType == FutureLookRowType.FutureLookLoadingRow.id -> {
                val binding = FutureLookLoadingViewBinding.inflate(layoutInflater, parent, false)
                ViewHolderFutureLookLoading(binding)
            }
            viewType == FutureLookRowType.FutureLookSummaryHeader.id -> {
                val binding = RowFutureLookSummaryHeaderBinding.inflate(layoutInflater, parent, false)
                ViewHolderFutureLookSummaryHeader(binding)
            }
            else -> {
                val binding = RowMenuItemFooterBinding.inflate(layoutInflater, parent, false)
                ViewHolderFooter(binding)
            }
        }
    }

    /**
     * Dispatches on the row's type and checks the holder's class before binding, so a holder of an
     * unexpected class is skipped rather than cast. Row types without a branch, such as setup,
     * about, loading, summary and menu, get no binding here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (futureLookRows[position].rowType) {
            FutureLookRowType.FutureLookAccountRow -> {
                if (holder is ViewHolderAccountsItem) {
                    // The row's index picks the account from the accounts list as it stands after
                    // the latest update.
                    bindFutureLookAccountRow(holder, futureLookRows[position].index)
                }
            }
            FutureLookRowType.FutureLookInfoTitle -> {
                if (holder is ViewHolderFutureLookInfoTitle) {
                    bindFutureLookInfoTitle(holder)
                }
            }
            FutureLookRowType.FutureLookIncomesHeader -> {
                if (holder is ViewHolderSectionHeader) {
                    bindFutureLookIncomesHeader(holder)
                }
            }
            FutureLookRowType.FutureLookExpensesHeader -> {
                if (holder is ViewHolderSectionHeader) {
                    bindFutureLookExpensesHeader(holder)
                }
            }
            FutureLookRowType.FutureLookExpectedActivitiesHeader -> {
                if (holder is ViewHolderSectionHeader) {
                    bindFutureLookProjectedHeader(holder)
                }
            }
            FutureLookRowType.FutureLookIncomeItem -> {
                if (holder is ViewHolderFutureLookIncomeExpenseItem) {
                    bindFutureLookIncomeItem(holder, futureLookRows[position].index)
                }
            }
            FutureLookRowType.FutureLookExpenseItem -> {
                if (holder is ViewHolderFutureLookIncomeExpenseItem) {
                    bindFutureLookExpenseItem(holder, futureLookRows[position].index)
                }
            }
            FutureLookRowType.FutureLookEditIncomeItem -> {
                if (holder is ViewHolderFutureLookIncomeExpenseItem) {
                    bindFutureLookEditIncomeItem(holder, futureLookRows[position].index)
                }
            }
            FutureLookRowType.FutureLookEditExpenseItem -> {
                if (holder is ViewHolderFutureLookIncomeExpenseItem) {
                    bindFutureLookEditExpenseItem(holder, futureLookRows[position].index)
                }
            }
            FutureLookRowType.FutureLookExpectedActivityItem -> {
                if (holder is ViewHolderFutureLookIncomeExpenseItem) {
                    bindFutureLookExpectedActivityItem(holder, futureLookRows[position].index)
                }
            }
            FutureLookRowType.FutureLookIncomesEmpty -> {
                if (holder is RowDisplayMessageViewHolder) {
                    bindFutureLookIncomesEmpty(holder)
                }
            }
            FutureLookRowType.FutureLookExpensesEmpty -> {
                if (holder is RowDisplayMessageViewHolder) {
                    bindFutureLookExpensesEmpty(holder)
                }
            }
            FutureLookRowType.FutureLookExpectedActivitiesEmpty -> {
                if (holder is RowDisplayMessageViewHolder) {
                    bindFutureLookExpectedActivitiesEmpty(holder)
                }
            }
            else -> {}
        }
    }

    /**
     * accountIndex is used directly, so it must be a valid index into accounts.
     */
    private fun bindFutureLookAccountRow(holder: ViewHolderAccountsItem, accountIndex: Int) {
        holder.bindAccount(accounts[accountIndex], context)
    }

    /**
     * All three texts come from string resources, so this row shows the same content every time it
     * is bound.
     */
    private fun bindFutureLookInfoTitle(holder: ViewHolderFutureLookInfoTitle) {
        holder.title.text = context.getString(R.string.title_future_look)
        holder.description.text = context.getString(R.string.future_look_info_title)
        holder.description.show()
        holder.caption.text = context.getString(R.string.future_look_info_sub_title)
    }

    /**
     * The three section headers share ViewHolderSectionHeader and differ only in the title string.
     */
    private fun bindFutureLookIncomesHeader(holder: ViewHolderSectionHeader) {
        holder.title.text = context.getString(R.string.your_income)
    }

    private fun bindFutureLookExpensesHeader(holder: ViewHolderSectionHeader) {
        holder.title.text = context.getString(R.string.your_expenses)
    }

    private fun bindFutureLookProjectedHeader(holder: ViewHolderSectionHeader) {
        holder.title.text = context.getString(R.string.projected_upcoming_activity)
    }

    /**
     * With the default -1, the text fields are left as the recycled holder last showed them, but
     * the accessory and clickability below are still reset.
     */
    private fun bindFutureLookIncomeItem(
        holder: ViewHolderFutureLookIncomeExpenseItem,
        incomeIndex: Int = -1
    ) {
        if (incomeIndex != -1) {
            // The description and frequency name come from the same entry that areContentsTheSame
            // compares, so any change to it causes this bind to run again.
            holder.title.text = incomes[incomeIndex].description
            holder.subTitle.text =
                TransferUtils.frequencyName(context, incomes[incomeIndex].frequency)
            // The income amount goes to formatCurrency as stored, with no null fallback as the
            // expense rows have.
            holder.amount.text =
                CurrencyUtil.formatCurrency(incomes[incomeIndex].amount)
        }
        // Plain rows hide the accessory and turn off clickability. This undoes what an edit bind
        // set when the holder is reused from an editable row.
        holder.accessory.visibility = View.GONE
        holder.itemView.isClickable = false
    }

    private fun bindFutureLookExpenseItem(
        holder: ViewHolderFutureLookIncomeExpenseItem,
        expenseIndex: Int = -1
    ) {
        if (expenseIndex != -1) {
            holder.title.text = expenses[expenseIndex].description
            holder.subTitle.text =
                TransferUtils.frequencyName(context, expenses[expenseIndex].frequency)
            holder.amount.text =
                CurrencyUtil.formatCurrency(expenses[expenseIndex].amount?.toDouble() ?: 0.0)
        }
        holder.accessory.visibility = View.GONE
        holder.itemView.isClickable = false
    }

    /**
     * Same layout as the plain income row, but it shows the accessory and opens the income on tap.
     */
    private fun bindFutureLookEditIncomeItem(
        holder: ViewHolderFutureLookIncomeExpenseItem,
        incomeIndex: Int = -1
    ) {
        if (incomeIndex != -1) {
            val incomeDescription = incomes[incomeIndex].description
            val incomeFrequency = TransferUtils.frequencyName(
                context,
                incomes[incomeIndex].frequency
            )

            holder.title.text = incomeDescription
            holder.subTitle.text = incomeFrequency
            holder.amount.text = CurrencyUtil.formatCurrency(incomes[incomeIndex].amount)

            // The listener captures the income shown by this bind, so a row moved without a
            // rebind still opens the income it displays.
            val income = incomes[incomeIndex]
            holder.itemView.setOnClickListener {
                callbacks.onClickIncome(income)
            }
        }

        // Showing the accessory marks the row as editable; it is set even when incomeIndex is -1.
        holder.accessory.visibility = View.VISIBLE
        holder.itemView.isClickable = true
    }

    private fun bindFutureLookEditExpenseItem(
        holder: ViewHolderFutureLookIncomeExpenseItem,
        expenseIndex: Int = -1
    ) {
        if (expenseIndex != -1) {
            val expenseDescription = expenses[expenseIndex].description
            val expenseFrequency = TransferUtils.frequencyName(
                context,
                expenses[expenseIndex].frequency
            )

            holder.title.text = expenseDescription
            holder.subTitle.text = expenseFrequency
            holder.amount.text =
                CurrencyUtil.formatCurrency(expenses[expenseIndex].amount?.toDouble() ?: 0.0)

            // Captured at bind time, as with incomes, so the tap reports the expense this row was
            // bound with.
            val expense = expenses[expenseIndex]
            holder.itemView.setOnClickListener {
                callbacks.onClickExpense(expense)
            }
        }

        holder.accessory.visibility = View.VISIBLE
        holder.itemView.isClickable = true
    }

    /**
     * Shows an expected activity's description, its date and its signed amount, and leaves the row
     * non-clickable.
     */
    private fun bindFutureLookExpectedActivityItem(
        holder: ViewHolderFutureLookIncomeExpenseItem,
        expectedActivityIndex: Int = -1
    ) {
        if (expectedActivityIndex != -1) {
            // expectedActivityIndex must be a valid index into expectedActivities whenever it is
            // not -1.
            val activityDescription = expectedActivities[expectedActivityIndex].description
            // Dates are stored in seconds; the formatter expects milliseconds
            val activityDate =
                DateUtil.slashDateFormatter.format(expectedActivities[expectedActivityIndex].date?.times(1000))
            // A null amount is shown as the formatted value of 0.0, the same fallback the expense
            // rows use.
            val activityAmount =
                CurrencyUtil.formatCurrency(expectedActivities[expectedActivityIndex].amount?.toDouble()
                    ?: 0.0)

            holder.title.text = activityDescription
            holder.subTitle.text = activityDate
            holder.amount.text = activityAmount
            // The text color is set only when the amount is non-null. ColorUtil.currencyColor gets
            // the amount and R.color.colorBrand and returns a color resource id, which is resolved
            // through the context. With a null amount, the holder keeps whatever color it had
            // before.
            expectedActivities[expectedActivityIndex].amount?.toDouble()?.let {
                val amountColor = ColorUtil.currencyColor(it, R.color.colorBrand)
                holder.amount.setTextColor(
                    ContextCompat.getColor(
                        context,
                        amountColor
                    )
                )
            }
        }

        // Activity rows are informational, so the accessory is hidden and taps are disabled, as
        // for plain income and expense rows.
        holder.accessory.visibility = View.GONE
        holder.itemView.isClickable = false
    }

    /**
     * The three empty-state binds set only row_title, each from its own string resource.
     */
    private fun bindFutureLookIncomesEmpty(holder: RowDisplayMessageViewHolder) {
        holder.row_title.text = context.getString(R.string.empty_income)
    }

    private fun bindFutureLookExpensesEmpty(holder: RowDisplayMessageViewHolder) {
        holder.row_title.text = context.getString(R.string.empty_expenses)
    }

    private fun bindFutureLookExpectedActivitiesEmpty(holder: RowDisplayMessageViewHolder) {
        holder.row_title.text = context.getString(R.string.empty_projected_activity)
    }
}
