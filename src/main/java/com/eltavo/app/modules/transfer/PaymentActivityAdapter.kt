/*
 * Drives a RecyclerView that shows either scheduled or completed payments, one mode at a time. A
 * footer row follows the last payment, and a single empty-state row replaces everything when the
 * data manager reports no payments and end of data. Callers push new lists through
 * updateCompletedList and updateScheduledList. The list for the visible mode is diffed against the
 * stored list with DiffUtil and the changes are dispatched, while the hidden mode's list is only
 * stored. Switching mode with updateShowingPaymentsType rebinds every row, and the footer and
 * payment rows call back into PaymentActivityCallbacks for paging state, fetching and detail
 * screens.
 */
package com.eltavo.app.modules.transfer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.R
import com.eltavo.app.adapters.ViewHolderSimpleAction
import com.eltavo.app.databinding.RowEmptyPaymentActivityBinding
import com.eltavo.app.databinding.RowProcessedPaymentItemBinding
import com.eltavo.app.databinding.RowSimpleActionBinding
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.show
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.NavigationManager
import com.eltavo.app.models.Payment
import com.eltavo.app.models.PaymentHistory
import com.eltavo.app.utils.TransferUtils

class PaymentActivityAdapter(
    val context: Context,
    val dataManager: DataManager,
    val navigationManager: NavigationManager,
    val paymentActivityCallbacks: PaymentActivityCallbacks
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Last list given to updateCompletedList; null counts as zero payments, and row i maps
     * directly to element i.
     */
    var completedPaymentsList: List<PaymentHistory>? = null
    var scheduledPaymentsList: List<Payment>? = null

    /**
     * Starts in SCHEDULED and changes only through updateShowingPaymentsType, so every mode change
     * triggers a full rebind.
     */
    var paymentActivityViewModeType = PaymentActivityViewMode.SCHEDULED
        private set

    // Row counts include the trailing footer row
    private var completedListSize = 1
    private var scheduledListSize = 1

    /**
     * Index of the footer row, equal to the visible mode's payment count because payments fill
     * positions 0 to size-1; e.g. 5 scheduled payments put the footer at 5.
     */
    private val footerPosition: Int
        get() {
            return if (paymentActivityViewModeType == PaymentActivityViewMode.COMPLETED) {
                completedPaymentsList?.size ?: 0
            } else {
                scheduledPaymentsList?.size ?: 0
            }
        }

    /**
     * Replaces the completed list. In completed mode it diffs the stored rows against the new ones
     * and dispatches the result only after the fields are updated, so RecyclerView reads the new
     * counts while applying the changes. In scheduled mode the list is just stored, to be shown by
     * the full rebind when the mode changes.
     */
    fun updateCompletedList(
        newList: List<PaymentHistory>?,
        isFiltered: Boolean
    ) {

        val result = if (paymentActivityViewModeType == PaymentActivityViewMode.COMPLETED) {
            // An unfiltered empty result removes every old row, including the footer, and inserts
            // one row at 0, matching the count of 1 that getItemCount then returns. A filtered
            // empty result goes through the diff instead and leaves only the footer.
            if (!isFiltered && (newList?.size ?: 0) == 0) {
                notifyItemRangeRemoved(0, completedListSize)
                notifyItemInserted(0)
                completedPaymentsList = newList
                completedListSize = 1
                return
            }

            DiffUtil.calculateDiff(object: DiffUtil.Callback() {

                override fun getOldListSize() = completedListSize

                // Plus one for the footer; e.g. 3 new payments give 4 rows with the footer at
                // index 3.
                override fun getNewListSize() = (newList?.size ?: 0) + 1

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    // The old footer (last old row) and the new footer (index equal to the new
                    // list size) count as the same item, so the footer moves instead of being
                    // removed and reinserted.
                    if (oldItemPosition == completedListSize - 1 && newItemPosition == (newList?.size ?: 0)) {
                        return true
                    }

                    // Pairing a footer with a payment fails both bounds checks and counts as
                    // different; payments match by confirmationNumber.
                    return if (oldItemPosition < (completedPaymentsList?.size ?: 0) && newItemPosition < (newList?.size ?: 0)) {
                        val oldItem = completedPaymentsList!![oldItemPosition]
                        val newItem = newList!![newItemPosition]

                        oldItem.confirmationNumber == newItem.confirmationNumber
                    } else {
                        false
                    }
                }

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    // The footer pair always reports changed contents, so DiffUtil issues a change
                    // and the footer is rebound with the current loading and end-of-data state.
                    if (oldItemPosition == completedListSize - 1 && newItemPosition == (newList?.size ?: 0)) {
                        return false
                    }

                    // Compares every displayed and detail field; any difference makes DiffUtil
                    // rebind that row.
                    return if (oldItemPosition < (completedPaymentsList?.size ?: 0) && newItemPosition < (newList?.size ?: 0)) {
                        val oldItem = completedPaymentsList!![oldItemPosition]
                        val newItem = newList!![newItemPosition]

                        (
                                oldItem.amount == newItem.amount &&
                                        oldItem.date == newItem.date &&
                                        oldItem.description == newItem.description &&
                                        oldItem.status == newItem.status &&
                                        oldItem.wasSuccessful == newItem.wasSuccessful &&
                                        oldItem.toAccountId == newItem.toAccountId &&
                                        oldItem.fromAccountId == newItem.fromAccountId &&
                                        oldItem.confirmationNumber == newItem.confirmationNumber &&
                                        oldItem.frequency == newItem.frequency)
                    } else {
                        false
                    }
                }
            })
        } else {
            null
        }

        // Stored before dispatch so getItemCount and onBindViewHolder see the new rows during the
        // dispatched notifications.
        completedPaymentsList = newList
        completedListSize = (newList?.size ?: 0) + 1

        result?.dispatchUpdatesTo(this)
    }

    /**
     * Same flow as updateCompletedList, applied to scheduled payments and active only in scheduled
     * mode; payments match by paymentId.
     */
    fun updateScheduledList(
        newList: List<Payment>?,
        isFiltered: Boolean
    ) {

        val result = if (paymentActivityViewModeType == PaymentActivityViewMode.SCHEDULED) {

            // An unfiltered empty result resets to a single row, exactly as for the completed
            // list.
            if (!isFiltered && (newList?.size ?: 0) == 0) {
                notifyItemRangeRemoved(0, scheduledListSize)
                notifyItemInserted(0)
                scheduledPaymentsList = newList
                scheduledListSize = 1
                return
            }

            DiffUtil.calculateDiff(object: DiffUtil.Callback() {

                override fun getOldListSize() = scheduledListSize

                override fun getNewListSize() = (newList?.size ?: 0) + 1

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    if (oldItemPosition == scheduledListSize - 1 && newItemPosition == (newList?.size ?: 0)) {
                        return true
                    }

                    return if (oldItemPosition < (scheduledPaymentsList?.size ?: 0) && newItemPosition < (newList?.size ?: 0)) {
                        val oldItem = scheduledPaymentsList!![oldItemPosition]
                        val newItem = newList!![newItemPosition]

                        newItem.paymentId == oldItem.paymentId
                    } else {
                        false
                    }
                }

                // The footer pair is reported changed so it gets rebound; payments compare every
                // scheduling field, from amount and dates through to status.
                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    if (oldItemPosition == scheduledListSize - 1 && newItemPosition == (newList?.size ?: 0)) {
                        return false
                    }

                    return if (oldItemPosition < (scheduledPaymentsList?.size ?: 0) && newItemPosition < (newList?.size ?: 0)) {
                        val oldItem = scheduledPaymentsList!![oldItemPosition]
                        val newItem = newList!![newItemPosition]

                        (
                                newItem.amount == oldItem.amount &&
                                        newItem.deliverDate == oldItem.deliverDate &&
                                        newItem.description == oldItem.description &&
                                        newItem.frequency == oldItem.frequency &&
                                        newItem.fromAccountId == oldItem.fromAccountId &&
                                        newItem.lastDate == oldItem.lastDate &&
                                        newItem.nextDate == oldItem.nextDate &&
                                        newItem.numberOfRunsLimit == oldItem.numberOfRunsLimit &&
                                        newItem.paymentOption == oldItem.paymentOption &&
                                        newItem.paymentType == oldItem.paymentType &&
                                        newItem.status == oldItem.status &&
                                        newItem.toAccountId == oldItem.toAccountId)

                    } else {
                        false
                    }
                }
            })
        } else {
            null
        }

        scheduledPaymentsList = newList
        scheduledListSize = (newList?.size ?: 0) + 1

        result?.dispatchUpdatesTo(this)
    }

    /**
     * Setting the current mode again does nothing. A real change calls notifyDataSetChanged
     * because both lists use the same positions and are never diffed against each other.
     */
    fun updateShowingPaymentsType(type: PaymentActivityViewMode) {
        if (paymentActivityViewModeType != type) {
            paymentActivityViewModeType = type
            notifyDataSetChanged()
        }
    }

    /**
     * Rebinds only the footer, e.g. after a page load starts or ends, so its spinner, end message
     * or load-more action follow the callbacks.
     */
    fun updateFooter() {
        notifyItemChanged(footerPosition)
    }

    /**
     * Judged from DataManager's counts and end-of-data flags for the visible mode, not from the
     * adapter's stored lists.
     */
    private fun isEmpty(): Boolean {
        return (paymentActivityViewModeType == PaymentActivityViewMode.COMPLETED &&
                dataManager.completedPayments.getCount() == 0 &&
                dataManager.completedPayments.isEOF) || (paymentActivityViewModeType == PaymentActivityViewMode.SCHEDULED &&
                dataManager.scheduledPayments.getCount() == 0 && dataManager.scheduledPayments.isEOF)
    }

    /**
     * The empty state collapses the list to one row; otherwise the visible mode's stored size
     * already includes the footer.
     */
    override fun getItemCount(): Int {
        if (isEmpty()) {
            return 1
        }

        return if (paymentActivityViewModeType == PaymentActivityViewMode.COMPLETED) {
            completedListSize
        } else {
            scheduledListSize
        }
    }

    /**
     * In the empty state every position is Empty; otherwise only the footer position differs from
     * payment rows.
     */
    override fun getItemViewType(position: Int): Int {
        if (isEmpty()) {
            return PaymentActivityRowType.Empty.id
        }

        return if (position == footerPosition) {
            PaymentActivityRowType.Footer.id
        } else {
            PaymentActivityRowType.Payment.id
        }
    }

    /**
     * Any unknown view type falls back to a payment row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            PaymentActivityRowType.Payment.id -> ViewHolderProcessedPayment(RowProcessedPaymentItemBinding.inflate(
                LayoutInflater.from(context), parent, false))
            PaymentActivityRowType.Footer.id -> ViewHolderSimpleAction(RowSimpleActionBinding.inflate(
                LayoutInflater.from(context), parent, false))
            PaymentActivityRowType.Empty.id -> ViewHolderPaymentEmpty(RowEmptyPaymentActivityBinding.inflate(
                LayoutInflater.from(context), parent, false))
            else -> ViewHolderProcessedPayment(RowProcessedPaymentItemBinding.inflate(
                LayoutInflater.from(context), parent, false))
        }
    }

    /**
     * Checks the holder type first for the empty row, then the position for the footer, and treats
     * any other position as an index into the visible list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val emptyHolder = holder as? ViewHolderPaymentEmpty
        if (emptyHolder != null) {
            bindEmptyRow(emptyHolder)
            return
        }

        // The footer's loading and end-of-data flags come from the callbacks, not from the
        // DataManager state used by isEmpty.
        if (position == footerPosition) {
            if (paymentActivityViewModeType == PaymentActivityViewMode.COMPLETED) {
                bindFooterActionRow(holder as ViewHolderSimpleAction, paymentActivityCallbacks.isLoadingCompleted(), paymentActivityCallbacks.isCompletedEOF())
            } else if (paymentActivityViewModeType == PaymentActivityViewMode.SCHEDULED) {
                bindFooterActionRow(holder as ViewHolderSimpleAction, paymentActivityCallbacks.isLoadingScheduled(), paymentActivityCallbacks.isScheduledEOF())
            }

            return
        }

        val viewHolder = holder as ViewHolderProcessedPayment

        if (paymentActivityViewModeType == PaymentActivityViewMode.COMPLETED) {
            // A null list leaves the row unbound.
            val payment = completedPaymentsList?.get(position) ?: return
            bindTransactionRow(viewHolder, payment.description, payment.amountDisplayable(),
                payment.slashDateDisplayable().toString(),
                payment.wasSuccessfulDisplayable(context = context)
            )

            // Payments whose paymentType is not "a2a" open their detail only once
            // dataManager.payeeList holds a value, and the tap is ignored until then. "a2a"
            // payments open without that check.
            viewHolder.itemView.setOnClickListener {
                if (payment.paymentType != "a2a") {
                    if (dataManager.payeeList.value != null) {
                        paymentActivityCallbacks.openCompletedPaymentDetail(payment)
                    } else {
                        return@setOnClickListener
                    }
                } else {
                    paymentActivityCallbacks.openCompletedPaymentDetail(payment)
                }
            }
        } else if (paymentActivityViewModeType == PaymentActivityViewMode.SCHEDULED) {
            val payment = scheduledPaymentsList?.get(position) ?: return
            // Scheduled rows put the send-on date in the vendor slot and the frequency name in the
            // balance slot. Completed rows use those slots for the date and the success text.
            bindTransactionRow(viewHolder, payment.description,
                payment.paymentAmountDisplayable(siteProfile = dataManager.siteProfile.value),
                context.getString(R.string.send_on_, payment.slashDateDisplayable()),
                TransferUtils.frequencyName(context, payment.frequency)
            )

            viewHolder.itemView.setOnClickListener {
                if (payment.paymentType != "a2a") {
                    if (dataManager.payeeList.value != null) {
                        paymentActivityCallbacks.openScheduledPaymentDetail(payment)
                    } else {
                        return@setOnClickListener
                    }
                } else {
                    paymentActivityCallbacks.openScheduledPaymentDetail(payment)
                }
            }
        }
    }

    /**
     * Fills the four text views of a payment row; the parameter names follow the view fields, not
     * the data passed in.
     */
    private fun bindTransactionRow(
        holder: ViewHolderProcessedPayment,
        description: String?,
        amount: String?,
        vendor: String?,
        balance: String?
    ) {
        holder.rowTransactionTitle.text = description
        holder.rowTransactionAmount.text = amount
        holder.rowTransactionVendor.text = vendor
        holder.rowTransactionBalance.text = balance
    }

    /**
     * The footer has three states. While loading it shows only a spinner and ignores taps. At end
     * of data it shows the end message and ignores taps. Otherwise it shows a load-more action
     * that fetches the next page for the visible mode.
     */
    private fun bindFooterActionRow(holder: ViewHolderSimpleAction, isLoading: Boolean, isEOF: Boolean) {
        if (isLoading) {
            holder.spinner.show()
            holder.messageText.hide()
            holder.actionText.hide()
            holder.itemView.setOnClickListener(null)
        } else {
            holder.spinner.hide()

            if (isEOF) {
                holder.messageText.show()
                holder.messageText.text = context.getString(R.string.end_of_results)
                holder.actionText.hide()
                holder.itemView.setOnClickListener(null)
            } else {
                holder.messageText.hide()
                holder.actionText.show()
                holder.actionText.text = context.getString(R.string.load_more_payments)
                holder.itemView.setOnClickListener {
                    // The first tap hides the action and shows the spinner, so further taps before
                    // the next rebind do nothing.
                    if (holder.actionText.visibility == View.VISIBLE) {
                        holder.messageText.hide()
                        holder.actionText.hide()
                        holder.spinner.show()

                        if (paymentActivityViewModeType == PaymentActivityViewMode.COMPLETED) {
                            paymentActivityCallbacks.fetchPaymentsCompleted()
                        } else {
                            paymentActivityCallbacks.fetchPaymentsScheduled()
                        }
                    }
                }
            }
        }
    }

    /**
     * The label depends on the visible mode, and the button navigates to "kTransferMoney" through
     * NavigationManager.
     */
    private fun bindEmptyRow(holder: ViewHolderPaymentEmpty) {
        if (paymentActivityViewModeType == PaymentActivityViewMode.COMPLETED) {
            holder.label.text = context.getString(R.string.payment_activity_processed_empty)
        } else {
            holder.label.text = context.getString(R.string.payment_activity_scheduled_empty)
        }

        holder.button.setOnClickListener {
            navigationManager.navigateTo(context, "kTransferMoney")
        }
    }
}
