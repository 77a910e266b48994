/*
 * Shows a screen for deleting a goal that lists the scheduled payments from the activity-scoped
 * TransactionsViewModel, each with a checkbox, and all of them checked at the start. The fragment
 * keeps the checked state in a map keyed by payment. The inner adapter reads that map both when it
 * diffs rows and when it binds them. A select-all row and the payment rows keep each other in step
 * through the shared selectAll flag and the stored select-all holder. The delete button passes the
 * checked payments to the hosting activity through GoalDeleteCallbacks, and cancel pops the back
 * stack.
 */
package com.eltavo.app.modules.goals.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.adapters.ViewHolderCheckBox
import com.eltavo.app.adapters.ViewHolderCheckBoxPayment
import com.eltavo.app.adapters.ViewHolderDivider
import com.eltavo.app.adapters.ViewHolderFooter
import com.eltavo.app.adapters.ViewHolderLabel
import com.eltavo.app.databinding.DividerLineBinding
import com.eltavo.app.databinding.FragmentGoalDeleteBinding
import com.eltavo.app.databinding.RowCheckBoxBinding
import com.eltavo.app.databinding.RowCheckBoxPaymentBinding
import com.eltavo.app.databinding.RowLabelBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.show
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.models.Payment
import com.eltavo.app.modules.transactions.TransactionsViewModel
import com.eltavo.app.utils.TransferUtils

class GoalDeleteFragment : BaseSecureFragment() {
    companion object {
        const val TAG = "GoalDeleteFragment"
        fun newInstance() = GoalDeleteFragment()
    }

    private lateinit var adapter: GoalDeleteAdapter
    private lateinit var payments: List<Payment>
    /**
     * The checked state of each payment, filled from payments before any row is built; payments
     * that compare equal share one entry.
     */
    private var checkedPaymentsRows = hashMapOf<Payment, Boolean>()
    /**
     * Set when the select-all holder is created, so that unchecking a payment row can clear the
     * select-all checkbox without a rebind.
     */
    private var selectAllRow: ViewHolderCheckBox? = null
    /**
     * Starts true, so every payment begins checked and the select-all box begins ticked.
     */
    private var selectAll = true
    private lateinit var transactionsViewModel: TransactionsViewModel
    /**
     * Null when the host context does not implement GoalDeleteCallbacks, and then the delete
     * button does nothing.
     */
    private var callback: GoalDeleteCallbacks? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so this reads the same scheduled payments the activity's other
        // screens see.
        transactionsViewModel = ViewModelProvider(requireActivity()).get(TransactionsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentGoalDeleteBinding.inflate(inflater, container, false)
        toolbar()?.title = getString(R.string.delete_goal)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = GoalDeleteAdapter(mContext)
        binding.recyclerView.adapter = adapter
        binding.cancelBtn.text = getString(R.string.cancel)
        binding.cancelBtn.setOnClickListener { activity?.supportFragmentManager?.popBackStack() }

        binding.deleteBtn.contentDescription = getString(R.string.delete_goal)
        binding.deleteBtn.setOnClickListener {
            // The fragment removes nothing itself; it only reports which payments were checked.
            callback?.deleteGoalAndPayments(getPaymentsToRemove())
        }

        // Order matters here: payments and the map must be set before getRowsToShow and binding,
        // which read both.
        payments = transactionsViewModel.getScheduledPayments()
        payments.forEach { checkedPaymentsRows[it] = selectAll }
        adapter.update(getRowsToShow())
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = context as? GoalDeleteCallbacks
    }

    /**
     * Builds the flat row list, which has a header label and then either a "none" label or the
     * select-all row and each payment, each followed by a divider. For example, two payments give
     * 7 rows: label, select-all, divider, payment, divider, payment, divider.
     */
    private fun getRowsToShow(): MutableList<GoalDeleteRow> {
        val rows = mutableListOf<GoalDeleteRow>()

        rows.add(GoalDeleteRow(GoalDeleteRowType.LabelRow, getString(R.string.goal_delete_header)))

        if (payments.isEmpty()) {
            rows.add(GoalDeleteRow(GoalDeleteRowType.LabelRow, getString(R.string.no_goal_recurring_transfers)))
        } else {
            rows.add(GoalDeleteRow(GoalDeleteRowType.SelectAllRow))
            rows.add(GoalDeleteRow(GoalDeleteRowType.DividerRow))
            payments.forEach {
                rows.add(GoalDeleteRow(GoalDeleteRowType.PaymentRow, payment = it))
                rows.add(GoalDeleteRow(GoalDeleteRowType.DividerRow))
            }
        }
        return rows
    }

    /**
     * Called from the select-all listener before selectAll takes the new value.
     */
    private fun setAllChecked(isChecked: Boolean) {
        payments.forEach { checkedPaymentsRows[it] = isChecked }
        adapter.update(getRowsToShow())
        // The diff reads the map after the change on both sides, so it finds no payment row
        // changed; they are rebound here.
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    /**
     * Returns the payments marked true, in HashMap iteration order, which need not match the
     * display order.
     */
    private fun getPaymentsToRemove() = checkedPaymentsRows.filterValues { it }.keys.toList()

    /**
     * An inner class, so it reads and writes the fragment's map, flag and select-all holder
     * directly.
     */
    inner class GoalDeleteAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var layoutInflater: LayoutInflater = LayoutInflater.from(context)

        var adapterRows: List<GoalDeleteRow> = emptyList()

        // Items match by row type alone, so DiffUtil treats any two rows of the same type as the
        // same item. Contents then decide whether a row is rebound.
        fun update(newAdapterRows: List<GoalDeleteRow>) {
            val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize() = adapterRows.size
                override fun getNewListSize() = newAdapterRows.size
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                    adapterRows[oldItemPosition].rowType == newAdapterRows[newItemPosition].rowType
                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) : Boolean {
                    val oldRow = adapterRows[oldItemPosition]
                    val newRow = newAdapterRows[newItemPosition]
                    return when (newRow.rowType) {
                        GoalDeleteRowType.LabelRow -> oldRow.label == newRow.label
                        GoalDeleteRowType.PaymentRow -> {
                            oldRow.payment == newRow.payment && checkedPaymentsRows[oldRow.payment] == checkedPaymentsRows[newRow.payment]
                        }
                        else -> true
                    }
                }
            })
            // Assigned before dispatching, so the binds triggered by the dispatch read the new
            // list.
            adapterRows = newAdapterRows
            diffResult.dispatchUpdatesTo(this)
        }

        override fun getItemCount() = adapterRows.size

        // Each row type's id is used directly as the view type, which ties onCreateViewHolder to
        // these ids.
        override fun getItemViewType(position: Int): Int {
            return when (adapterRows[position].rowType) {
                GoalDeleteRowType.LabelRow -> GoalDeleteRowType.LabelRow.id
                GoalDeleteRowType.SelectAllRow -> GoalDeleteRowType.SelectAllRow.id
                GoalDeleteRowType.PaymentRow -> GoalDeleteRowType.PaymentRow.id
                GoalDeleteRowType.DividerRow -> GoalDeleteRowType.DividerRow.id
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val holder: RecyclerView.ViewHolder
            if (viewType == GoalDeleteRowType.LabelRow.id) {
                val binding = RowLabelBinding.inflate(layoutInflater, parent, false)
                holder = ViewHolderLabel(binding)
            } else if (viewType == GoalDeleteRowType.SelectAllRow.id) {
                val binding = RowCheckBoxBinding.inflate(layoutInflater, parent, false)
                holder = ViewHolderCheckBox(binding)
                // Only the most recently created select-all holder is kept.
                selectAllRow = holder
            } else if (viewType == GoalDeleteRowType.PaymentRow.id) {
                val binding = RowCheckBoxPaymentBinding.inflate(layoutInflater, parent, false)
                holder = ViewHolderCheckBoxPayment(binding)
            } else if (viewType == GoalDeleteRowType.DividerRow.id) {
                val binding = DividerLineBinding.inflate(layoutInflater, parent, false)
                holder = ViewHolderDivider(binding)
            } else {
                val binding = RowMenuItemFooterBinding.inflate(layoutInflater, parent, false)
                holder = ViewHolderFooter(binding)
            }
            return holder
        }

        // The type checks skip binding when a holder does not match the row type.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = adapterRows[position]
            when (row.rowType) {
                GoalDeleteRowType.LabelRow -> {
                    if (holder is ViewHolderLabel) { bindLabelRow(holder, row.label) }
                }
                GoalDeleteRowType.SelectAllRow -> {
                    if (holder is ViewHolderCheckBox) { bindSelectAllRow(holder) }
                }
                GoalDeleteRowType.PaymentRow -> {
                    if (holder is ViewHolderCheckBoxPayment) { bindPaymentRow(holder, row.payment) }
                }
                GoalDeleteRowType.DividerRow -> {
                    if (holder is ViewHolderDivider) { }
                }
            }
        }

        private fun bindLabelRow(holder: ViewHolderLabel, label: String?) {
            holder.title.text = label
        }

        private fun bindSelectAllRow(holder: ViewHolderCheckBox) {
            holder.label.text = context.getString(R.string.select_all)
            holder.label.contentDescription = context.getString(R.string.select_all_payments_content_description)
            // The box is set to selectAll while the previous listener is still attached. That
            // listener then sees isChecked equal to selectAll and does nothing, so a rebind never
            // flips every payment.
            holder.checkBox.isChecked = selectAll
            holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
                holder.checkBox.isChecked = isChecked
                // Reacts only to a real change, so the programmatic uncheck from a payment row,
                // which sets selectAll first, does not clear every payment.
                if (isChecked != selectAll) {
                    setAllChecked(isChecked)
                    selectAll = isChecked
                }
            }
        }

        private fun bindPaymentRow(holder: ViewHolderCheckBoxPayment, payment: Payment?) {
            payment?.let {
                // A recycled holder still carries the listener of the payment it showed before
                holder.checkbox.setOnCheckedChangeListener(null)
                // A payment with no map entry shows as checked.
                holder.checkbox.isChecked = checkedPaymentsRows[it] ?: true
                holder.from.text = context.getString(R.string.from_account, it.fromAccountDisplayName)
                holder.to.text = context.getString(R.string.to_account, it.toAccountDisplayName)
                holder.amount.text = it.paymentAmountDisplayable(dataManager.siteProfile.value)
                holder.frequency.text = TransferUtils.frequencyName(context, it.frequency)
                // Hidden first, so a recycled holder does not keep the icon of a repeating payment
                // it showed before.
                holder.frequencyIcon.hide()
                if (TransferUtils.frequencyRepeat(it.frequency)) {
                    holder.frequencyIcon.show()
                }
                holder.checkbox.setOnCheckedChangeListener {_, isChecked ->
                    checkedPaymentsRows[it] = isChecked
                    if (!isChecked && selectAll) {
                        // selectAll is cleared before the checkbox changes, so the select-all
                        // listener sees no difference and leaves the other payments checked.
                        selectAll = false
                        selectAllRow?.checkBox?.isChecked = selectAll
                    }
                }
                val fromAccount = context.getString(R.string.from_account_content_description, it.fromAccountDisplayName)
                val toAccount = context.getString(R.string.to_account_content_description, it.toAccountDisplayName)
                // Built after amount and frequency are set, because it reuses their displayed
                // text.
                holder.itemView.contentDescription = context.getString(R.string.scheduled_payment_content_description, fromAccount, toAccount, holder.amount.text, holder.frequency.text)
            }
        }
    }
}
