/*
 * Lists transactions in a single processed-row layout and filters them by text against a kept copy
 * of the full list. The secondary constructor fills both originalList and a separate working items
 * list, and binding reads the working list. filter rebuilds items from originalList using the
 * TransactionFilter and refreshes every row. Divider visibility comes from BaseRecyclerView, whose
 * binding runs first, and a tap on a row is passed to clickListener.
 */
package com.eltavo.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.eltavo.app.R
import com.eltavo.app.databinding.RowProcessedTransactionItemBinding
import com.eltavo.app.enums.RowType
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.show
import com.eltavo.app.models.Transaction
import com.eltavo.app.modules.transactions.TransactionFilter

import org.apache.commons.lang.StringUtils

open class BaseTransactionAdapter(private val transactionFilter : TransactionFilter) : BaseRecyclerView<BaseRecyclerViewHolder>() {
    /**
     * The primary constructor leaves context, items and clickListener unassigned, and reading a
     * lateinit before assignment throws, so this constructor is the one that makes the adapter
     * usable.
     */
    constructor(items: List<Transaction>,
                context: Context,
                clickListener: ((Transaction)->Unit),
                filter : TransactionFilter, accountColor : String? = null) : this(filter){

        originalList.addAll(items)
        // items is a separate copy, so clearing it in filter never empties originalList or the
        // caller's list.
        this.items = ArrayList(items)
        this.context = context
        this.clickListener = clickListener
        this.accountColor = accountColor
    }

    lateinit var clickListener : ((Transaction)->Unit)
    private var originalList: ArrayList<Transaction> =  arrayListOf()

    lateinit var context: Context
    lateinit var items: ArrayList<Transaction>
    var accountColor: String? = null

    override fun getItemCount(): Int {
        return this.items.count()
    }

    /**
     * Every row reports the same view type, and onCreateViewHolder ignores viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return RowType.Transactions_Processed.value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        val binding =
            RowProcessedTransactionItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return ProcessedTransactionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item= items[position]

        if(holder is ProcessedTransactionViewHolder) {
            // Pending rows show the pending label where the date would go, and they hide the title
            // when the description is null or empty. Other rows always show both the title and the
            // full date.
            if(item.isPending == true){
                holder.rowTransactionVendor.text = context.getString(R.string.pending)
                holder.rowTransactionAmount.text = item.amountDisplayable()
                holder.rowTransactionBalance.text = item.remainingBalanceDisplayable()
                if(StringUtils.isEmpty(item.description)) {
                    holder.rowTransactionTitle.hide()
                } else {
                    holder.rowTransactionTitle.show()
                }

                holder.rowTransactionTitle.text = item.description

            } else {
                holder.rowTransactionTitle.show()
                holder.rowTransactionTitle.text = item.description
                holder.rowTransactionAmount.text = item.amountDisplayable()
                holder.rowTransactionVendor.text = item.fullDateDisplayable()
                holder.rowTransactionBalance.text = item.remainingBalanceDisplayable()
            }
        }



        // The listener is set on every bind so that a recycled holder passes its current item.
        holder.itemView.setOnClickListener {
            clickListener(item)
        }
    }

    /**
     * An empty query restores every original row. Otherwise each transaction from originalList
     * that transactionFilter accepts, with the same four false flags each time, is kept in its
     * original order. The resulting count is returned.
     */
    fun filter(charText: String?): Int {
        items.clear()
        if (charText!!.isEmpty()) {
            items.addAll(originalList)
        } else {
            for (statement in originalList) {
                if (transactionFilter.filter(statement, charText, false, false, false, false)) {
                    items.add(statement)
                }
            }
        }
        // A full refresh is used because items is rebuilt in place with no record of which rows
        // changed.
        notifyDataSetChanged()
        return items.size
    }
}
