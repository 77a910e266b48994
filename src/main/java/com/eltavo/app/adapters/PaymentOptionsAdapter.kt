/*
 * Binds a list of PaymentOption values into action-item rows, one row per option, using text from
 * the SiteProfile. Each row's main text comes from SiteProfileUtils. Recurring non-loan payments
 * show that text alone. In every other case it is the title, above either a set-amount prompt or
 * the formatted amount. Tapping a row passes its option to the optional click listener.
 */
package com.eltavo.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.eltavo.app.R
import com.eltavo.app.databinding.RowActionItemBinding
import com.eltavo.app.interfaces.OnItemClickListener
import com.eltavo.app.models.PaymentOption
import com.eltavo.app.models.SiteProfile
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.utils.SiteProfileUtils

class PaymentOptionsAdapter(
    val items: List<PaymentOption>?,
    private val isRecurring: Boolean = false,
    private val isLoanAccount: Boolean = false,
    val context: Context,
    val clickListener: OnItemClickListener<PaymentOption>?,
    val siteProfile: SiteProfile
): BaseRecyclerView<BaseRecyclerViewHolder>() {

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are shown.
        return items?.count() ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionItemHolder {
        val binding = RowActionItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return ActionItemHolder(binding)
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = items?.get(position)
        item?.let { paymentOption ->
            if (holder is ActionItemHolder) {
                val message = SiteProfileUtils.paymentOptionDescription(siteProfile, paymentOption.paymentOption)
                // Only recurring=true with isLoanAccount=false takes this branch; a loan account,
                // even a recurring one, gets the titled layout.
                if (isRecurring && !isLoanAccount) {
                    // Recurring payments show only the description, without a title
                    holder.row_title.visibility = View.GONE
                    holder.row_description.text = message
                } else {
                    holder.row_title.text = message
                    holder.row_description.visibility = View.VISIBLE
                    holder.row_description.setTextColor(ContextCompat.getColor(context, R.color.colorBrand))
                    // When the profile marks the option's amount as editable, the row prompts for
                    // an amount instead of showing paymentOption.amount.
                    if (SiteProfileUtils.paymentOptionEditableAmount(siteProfile, paymentOption.paymentOption)) {
                        holder.row_description.text = context.getString(R.string.set_amount)
                    } else {
                        val amount: String = CurrencyUtil.formatCurrency(paymentOption.amount)
                        holder.row_description.text = amount
                    }
                }
                // With a null listener the tap does nothing.
                holder.itemView.setOnClickListener {
                    clickListener?.onItemClick(paymentOption)
                }
            }
        }
    }
}
