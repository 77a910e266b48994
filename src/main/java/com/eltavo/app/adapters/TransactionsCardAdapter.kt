/*
 * Feeds a RecyclerView with a card of typed rows: a header, sub-headers, transactions, scheduled
 * payments, a show-more link, a warning and dividers. Callers hand over a whole new row list
 * through update(), which diffs it against the held list with DiffUtil, then swaps in the rows,
 * timestamp and error before dispatching the changes. Each row's type id serves as its view type,
 * so onCreateViewHolder picks a binding-specific holder and onBindViewHolder routes the row to a
 * matching bind helper. The header reads adapter state (updated-at text and loading flags), which
 * is why setTransactionsLoading rebinds position 0. Row clicks go to the optional callbacks
 * object.
 */
package com.eltavo.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.databinding.DividerLineBinding
import com.eltavo.app.databinding.RowHeaderSubtitleLoadingInternalBinding
import com.eltavo.app.databinding.RowInfoMessageBinding
import com.eltavo.app.databinding.RowLinkCenteredBinding
import com.eltavo.app.databinding.RowPaymentBinding
import com.eltavo.app.databinding.RowProcessedTransactionItemBinding
import com.eltavo.app.databinding.RowSubHeaderBinding
import com.eltavo.app.databinding.RowWarningItemBinding
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.show
import com.eltavo.app.models.Account
import com.eltavo.app.models.Payment
import com.eltavo.app.models.Transaction
import com.eltavo.app.modules.transactions.TransactionsActivity
import com.eltavo.app.modules.transactions.TransactionsCardAdapterCallbacks
import com.eltavo.app.modules.transactions.TransactionsCardRow
import com.eltavo.app.modules.transactions.TransactionsCardRowType
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.DateUtil
import com.eltavo.app.utils.TransferUtils
import org.apache.commons.lang.StringUtils

/**
 * account may be null; it sets the provider color for amounts and the show-more link, and the
 * show-more click does nothing without it. A null adapterCallbacks makes every click and the
 * scheduled amount lookup do nothing.
 */
class TransactionsCardAdapter(
        val context: Context,
        val account: Account?,
        val isFromGoal: Boolean,
        val adapterCallbacks: TransactionsCardAdapterCallbacks?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Replaced as a whole by update(), never changed in place here, so the diff can compare the
     * old list against the new one.
     */
    private var transactionsCardRows: ArrayList<TransactionsCardRow> = arrayListOf()
    /**
     * Shown in the header subtitle, which is hidden while this is null; also compared in the diff
     * to decide whether the header changed.
     */
    private var transactionsUpdatedAt: String? = null
    /**
     * Read only by the diff for the warning row; the warning text itself is a fixed string.
     */
    private var transactionsError: String? = null
    private var transactionsLoading: Boolean = false
    /**
     * ORed with transactionsLoading when deciding whether the header spinner shows.
     */
    private var scheduledPaymentsLoading: Boolean = false

    /**
     * Only position 0 is rebound, so the flag reaches the screen only when the header row is first
     * in the list.
     */
    fun setTransactionsLoading(isLoading: Boolean) {
        this@TransactionsCardAdapter.transactionsLoading = isLoading
        notifyItemChanged(0)
    }

    fun update(
            newTransactionCardRows: ArrayList<TransactionsCardRow>,
            newTransactionsUpdatedAt: String?,
            newTransactionsError: String?
    ) {

        // The diff runs on the calling thread and its callbacks read the current fields, so it
        // must finish before those fields are overwritten below.
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = transactionsCardRows.size

            override fun getNewListSize(): Int = newTransactionCardRows.size

            // Rows match only by type, so any two transaction rows count as the same item; a new
            // transaction at the top shows up mostly as content changes down the list plus one
            // insertion at the end.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                    transactionsCardRows[oldItemPosition].rowType == newTransactionCardRows[newItemPosition].rowType

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val ogRow: TransactionsCardRow = transactionsCardRows[oldItemPosition]
                val newRow: TransactionsCardRow = newTransactionCardRows[newItemPosition]

                var result = false;

                if (newRow.rowType == ogRow.rowType) {
                    when (newRow.rowType) {
                        TransactionsCardRowType.HeaderRow -> {
                            // Equal only when the old timestamp is non-null and equals the new one
                            // and the labels match; for example, old null and new "x" gives false,
                            // so the header is rebound.
                            result = (transactionsUpdatedAt?.equals(newTransactionsUpdatedAt) ?: false)
                                    && (ogRow.label == newRow.label)
                        }
                        TransactionsCardRowType.SubHeaderRow -> {
                            result = ogRow.label == newRow.label
                        }
                        TransactionsCardRowType.EmptyTransactionRow -> {
                            result = ogRow.label == newRow.label
                        }
                        TransactionsCardRowType.ScheduledPaymentRow -> {
                            // Compared with ==, so whether a row is rebound depends on how Payment
                            // defines equals.
                            result = ogRow.scheduledPayment == newRow.scheduledPayment
                        }
                        TransactionsCardRowType.TransactionRow -> {
                            val ogTxn: Transaction? = ogRow.transaction
                            val newTxn: Transaction? = newRow.transaction
                            // The nullable String equals extension treats two null descriptions as
                            // equal, and when both transactions are null every check compares null
                            // with null and the row counts as unchanged.
                            result = ogTxn?.description.equals(newTxn?.description)
                                    && ogTxn?.dateUnix == newTxn?.dateUnix
                                    && ogTxn?.amount == newTxn?.amount
                                    && ogTxn?.remainingBalance == newTxn?.remainingBalance
                                    && ogTxn?.isPending == newTxn?.isPending
                                    && ogTxn?.isOnHold == newTxn?.isOnHold
                        }
                        TransactionsCardRowType.WarningRow -> {
                            // Both errors null also counts as unchanged.
                            result = transactionsError.equals(newTransactionsError)
                        }
                        TransactionsCardRowType.DividerRow -> {
                            // A divider has no content, so it is never rebound for content.
                            result = true
                        }
                        else -> {
                            // ShowMoreRow lands here, so it is rebound on every update.
                            result = false
                        }
                    }
                }

                return result;
            }
        })


        // Assigned after the diff but before dispatch, so binds triggered by the dispatched
        // changes see the new rows, timestamp and error.
        transactionsCardRows = newTransactionCardRows
        transactionsUpdatedAt = newTransactionsUpdatedAt
        transactionsError = newTransactionsError
        result.dispatchUpdatesTo(this@TransactionsCardAdapter)
    }

    override fun getItemCount(): Int {
        return transactionsCardRows.size
    }

    /**
     * Each row type's id must be distinct, since it alone decides which holder class
     * onCreateViewHolder builds.
     */
    override fun getItemViewType(position: Int): Int {
        return transactionsCardRows[position].rowType.id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TransactionsCardRowType.HeaderRow.id -> {
                val rowBinding = RowHeaderSubtitleLoadingInternalBinding.inflate(
                        layoutInflater, parent,
                        false
                )
                ViewHolderSectionHeaderSubtitleLoadingInternal(rowBinding)
            }
            TransactionsCardRowType.SubHeaderRow.id -> {
                val rowBinding = RowSubHeaderBinding.inflate(
                        layoutInflater, parent,
                        false
                )
                ViewHolderSubHeader(rowBinding)
            }
            TransactionsCardRowType.TransactionRow.id -> {

                val rowBinding = RowProcessedTransactionItemBinding.inflate(
                        layoutInflater, parent,
                        false
                )
                ProcessedTransactionViewHolder(rowBinding)
            }
            TransactionsCardRowType.EmptyTransactionRow.id -> {
                val rowBinding = RowInfoMessageBinding.inflate(layoutInflater, parent, false)
                ViewHolderInfoMessage(rowBinding)
            }
            TransactionsCardRowType.ScheduledPaymentRow.id -> {
                val rowBinding = RowPaymentBinding.inflate(layoutInflater, parent, false)
                ViewHolderPayment(rowBinding)
            }
            TransactionsCardRowType.ShowMoreRow.id -> {
                val rowBinding = RowLinkCenteredBinding.inflate(layoutInflater, parent, false)
                ViewHolderLinkCentered(rowBinding)
            }
            TransactionsCardRowType.WarningRow.id -> {
                val rowBinding = RowWarningItemBinding.inflate(layoutInflater, parent, false)
                ViewHolderWarningItem(rowBinding)
            }
            TransactionsCardRowType.DividerRow.id -> {
                val rowBinding = DividerLineBinding.inflate(layoutInflater, parent, false)
                ViewHolderDivider(rowBinding)
            }
            else -> {
                // An unknown view type gets a ViewHolderTransaction on the transaction layout; no
                // branch in onBindViewHolder matches that holder class, so it stays unbound.
                val rowBinding = RowProcessedTransactionItemBinding.inflate(
                        layoutInflater, parent,
                        false
                )
                ViewHolderTransaction(rowBinding)
            }
        }
    }

    /**
     * Each branch checks the holder class first; a mismatched holder is skipped silently and keeps
     * whatever it showed before.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val row: TransactionsCardRow = transactionsCardRows[position]

        when (row.rowType) {
            TransactionsCardRowType.HeaderRow -> {
                if (holder is ViewHolderSectionHeaderSubtitleLoadingInternal) {
                    bindHeaderRow(holder, row.label)
                }
            }
            TransactionsCardRowType.SubHeaderRow -> {
                if (holder is ViewHolderSubHeader) {
                    bindSubHeaderRow(holder, row.label, row.contentDescription)
                }
            }
            TransactionsCardRowType.TransactionRow -> {
                if (holder is ProcessedTransactionViewHolder) {
                    bindTransactionRow(holder, row.transaction)
                }
            }
            TransactionsCardRowType.EmptyTransactionRow -> {
                if (holder is ViewHolderInfoMessage) {
                    bindEmptyTransactionRow(holder, row.label)
                }
            }
            TransactionsCardRowType.ScheduledPaymentRow -> {
                if (holder is ViewHolderPayment) {
                    bindScheduledPaymentRow(holder, row.scheduledPayment)
                }
            }
            TransactionsCardRowType.ShowMoreRow -> {
                if (holder is ViewHolderLinkCentered) {
                    bindShowMoreRow(holder)
                }
            }
            TransactionsCardRowType.WarningRow -> {
                if (holder is ViewHolderWarningItem) {
                    bindWarningRow(holder)
                }
            }
            TransactionsCardRowType.DividerRow -> {
                if (holder is ViewHolderDivider) {
                    // divider rows need no binding
                }
            }
        }
    }

    private fun bindHeaderRow(holder: ViewHolderSectionHeaderSubtitleLoadingInternal, title: String?) {
        // The background is set on every bind, so the header always uses the surface color
        // whatever view it is recycled from.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSurface))
        holder.title.text = title

        // With a timestamp the subtitle reads as the "as of" string holding it; without one it is
        // hidden.
        transactionsUpdatedAt?.let {
            holder.subtitle.text = context.getString(R.string.as_of_, it)
            holder.subtitle.show()
        } ?: run {
            holder.subtitle.hide()
        }

        // The spinner shows while either loading flag is true.
        if (transactionsLoading || scheduledPaymentsLoading) {
            holder.spinner.show()
        } else {
            holder.spinner.hide()
        }
    }

    private fun bindSubHeaderRow(holder: ViewHolderSubHeader, subHeader: String?, subHeaderContentDescription: String?) {
        holder.title.text = subHeader
        holder.title.contentDescription = subHeaderContentDescription
    }

    private fun bindTransactionRow(holder: ProcessedTransactionViewHolder, transaction: Transaction?) {
        transaction?.let {

            // isPending is compared to true, so null counts as posted. Pending rows show the
            // pending label in the vendor line, always show the balance, and hide the title when
            // the description is null or empty.
            if (it.isPending == true) {
                holder.rowTransactionVendor.text = context.getString(R.string.pending)
                holder.rowTransactionAmount.text = it.amountDisplayable()
                holder.rowTransactionBalance.text = it.remainingBalanceDisplayable()
                holder.rowTransactionBalance.show()
                if (StringUtils.isEmpty(it.description)) holder.rowTransactionTitle.hide() else holder.rowTransactionTitle.show()
                holder.rowTransactionTitle.text = it.description
            } else {
                // Posted rows put the full date in the vendor line and hide the balance when its
                // display string comes back empty.
                holder.rowTransactionTitle.text = it.description
                holder.rowTransactionTitle.show()
                holder.rowTransactionAmount.text = it.amountDisplayable()
                holder.rowTransactionVendor.text = it.fullDateDisplayable()
                holder.rowTransactionBalance.text = it.remainingBalanceDisplayable()

                if (holder.rowTransactionBalance.text.isEmpty()) {
                    holder.rowTransactionBalance.hide()
                } else {
                    holder.rowTransactionBalance.show()
                }
            }

            // The layout's text color is set back first, so a recycled holder does not keep an
            // earlier row's color. Zero counts as non-negative and also takes the provider color.
            holder.rowTransactionAmount.setTextColor(ContextCompat.getColor(context, R.color.colorTertiaryText))
            // For example, -12.5 keeps the tertiary color, while 0.0 or 40.0 take the provider
            // color; a null amount keeps the tertiary color.
            it.amount?.let { amount ->
                if (amount >= 0.0) {
                    holder.rowTransactionAmount.setTextColor(AccountUtils.getProviderPrimaryColor(context, account))
                }
            }

            // On-hold rows override the amount color and, when the release date parses, replace
            // the vendor and balance texts set above with the availability date.
            if (it.isOnHold) {
                holder.rowTransactionAmount.setTextColor(ContextCompat.getColor(context, R.color.colorWarningAccent))
                it.isOnHoldReleaseDateISO?.let { onHold ->
                    try {
                        val releaseDate = DateUtil.shortDashDateFormatter.parse(onHold)
                        releaseDate?.let {
                            val monthDayString = DateUtil.monthDayFormatter.format(releaseDate)
                            holder.rowTransactionVendor.text = context.getString(R.string.funds_available_on, monthDayString)
                            val dateOnString = DateUtil.slashDateFormatter.format(releaseDate)
                            holder.rowTransactionBalance.text = "${context.getString(R.string.on)} $dateOnString"
                        }
                    } catch (e: Exception) {
                        // do nothing
                    }
                }
            }

            // The listener is set again on every bind, so a recycled holder opens the transaction
            // now bound to it.
            holder.itemView.setOnClickListener { adapterCallbacks?.showTransactionDetail(transaction) }
        }
    }

    private fun bindEmptyTransactionRow(holder: ViewHolderInfoMessage, label: String?) {
        holder.label.text = label
    }

    private fun bindScheduledPaymentRow(holder: ViewHolderPayment, payment: Payment?) {
        payment?.let {
            // Both account names are placed into the from and to format strings.
            holder.from.text = context.getString(R.string.from_account, it.fromAccountDisplayName)
            holder.to.text = context.getString(R.string.to_account, it.toAccountDisplayName)
            // Formatting of the amount is left to the callbacks; with no callbacks the text ends
            // up null.
            holder.amount.text = adapterCallbacks?.getScheduledPaymentAmountDisplayable(it)
            holder.frequency.text = TransferUtils.frequencyName(context, it.frequency)

            // The icon is hidden first and shown only for repeating frequencies, so a recycled
            // holder does not keep an earlier row's icon.
            holder.frequencyIcon.hide()

            if (TransferUtils.frequencyRepeat(it.frequency)) {
                holder.frequencyIcon.show()
            }

            holder.itemView.setOnClickListener { adapterCallbacks?.showScheduledPaymentDetail(payment) }
        }
    }

    /**
     * The link takes the provider color; a click opens the transactions screen for this account,
     * passing isFromGoal, and only when the account is non-null.
     */
    private fun bindShowMoreRow(holder: ViewHolderLinkCentered) {
        holder.labelLink.apply {
            this.text = context.getString(R.string.see_more_activity)
            this.setTextColor(AccountUtils.getProviderPrimaryColor(context, account))
            this.setOnClickListener {
                if (account != null) {
                    adapterCallbacks?.startActivity(TransactionsActivity.intentWithBundle(context, account, isFromGoal))
                }
            }
        }
    }

    /**
     * The stored error string is never shown; every warning row shows the same loading-error
     * message.
     */
    private fun bindWarningRow(holder: ViewHolderWarningItem) {
        holder.title.text = context.getString(R.string.error_loading_transactions)
    }
}
