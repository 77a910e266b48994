/*
 * Shows a short list of rows (a message banner, a two-button toggle, spacers and dividers), each
 * described by a PaymentActivityBannerToggleRowType whose id is also its view type. The caller
 * pushes a new row list and banner message through update, which uses DiffUtil to compare them
 * with the current state and dispatches only the changes. onCreateViewHolder picks a holder by id,
 * and onBindViewHolder fills only the banner and toggle rows. The toggle's choice is sent to
 * PaymentActivityBannerToggleCallbacks as a PaymentActivityViewMode.
 */
package com.eltavo.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButtonToggleGroup
import com.eltavo.app.R
import com.eltavo.app.databinding.DividerLineBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.databinding.RowSpacerSmallBinding
import com.eltavo.app.databinding.RowToggleBtnBinding
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.models.Message
import com.eltavo.app.modules.transfer.PaymentActivityViewMode
import com.eltavo.app.utils.BannerUtils
import com.eltavo.app.utils.BaseBannerViewHolder

class PaymentActivityBannerToggleAdapter(
    val context: Context,
    val dataManager: DataManager,
    val serviceCallManager: ServiceCallManager,
    private val callbacks: PaymentActivityBannerToggleCallbacks,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Current rows in display order; position n shows adapterRows[n].
     */
    private var adapterRows: ArrayList<PaymentActivityBannerToggleRowType> = ArrayList()
    /**
     * Banner content shared by banner rows; it is used when the holder is created and again on
     * each bind.
     */
    private var bannerMessage: Message? = null

    fun update(newAdapterRows: ArrayList<PaymentActivityBannerToggleRowType>, newBannerMessage: Message?){
        val diffCallback = object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = adapterRows.size
            override fun getNewListSize(): Int = newAdapterRows.size
            // Rows match by enum value, so DiffUtil treats two rows of the same type, such as two
            // DividerRow entries, as the same item.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return adapterRows[oldItemPosition] == newAdapterRows[newItemPosition]
            }
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Only the banner row's content can change, judged by comparing the old and new
                // message with ==; every other row type is reported unchanged.
                return when (newAdapterRows[newItemPosition].id) {
                    PaymentActivityBannerToggleRowType.MessageBanner.id -> {
                        bannerMessage == newBannerMessage
                    }
                    else -> true
                }
            }
        }
        // The diff runs while adapterRows and bannerMessage still hold the old state, because the
        // callback reads them as the old side; swapping them first would compare the new list with
        // itself.
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        adapterRows = newAdapterRows
        bannerMessage = newBannerMessage
        // Dispatching after the swap means any rebinds this triggers read the new rows and
        // message.
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return adapterRows.size
    }

    override fun getItemViewType(position: Int): Int {
        return adapterRows[position].id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            PaymentActivityBannerToggleRowType.MessageBanner.id -> {
                // The holder is built from the message current at creation time; onBindViewHolder
                // binds the message again later.
                BannerUtils.createBanner(bannerMessage, layoutInflater, parent)
            }
            PaymentActivityBannerToggleRowType.ToggleRow.id -> {
                val binding = RowToggleBtnBinding.inflate(LayoutInflater.from(context), parent, false)
                val listener = MaterialButtonToggleGroup.OnButtonCheckedListener { _, checkedId, isChecked ->
                    if (isChecked) {
                        if (checkedId == R.id.toggleBtnRight){
                            callbacks.updateShowingPaymentsType(PaymentActivityViewMode.COMPLETED)
                        } else {
                            callbacks.updateShowingPaymentsType(PaymentActivityViewMode.SCHEDULED)
                        }
                    }
                }
                ViewHolderRadioGroup(binding, listener)
            }
            PaymentActivityBannerToggleRowType.SpacerRow.id -> {
                val binding = RowSpacerSmallBinding.inflate(layoutInflater, parent, false)
                ViewHolderSmallSpacer(binding)
            }
            PaymentActivityBannerToggleRowType.DividerRow.id -> {
                val binding = DividerLineBinding.inflate(layoutInflater, parent, false)
                ViewHolderDivider(binding)
            }
            else -> {
                val binding = RowMenuItemFooterBinding.inflate(layoutInflater, parent, false)
                ViewHolderFooter(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Safe casts skip a holder of an unexpected type instead of throwing; spacer and divider
        // rows need no binding.
        when (adapterRows[position]) {
            PaymentActivityBannerToggleRowType.MessageBanner -> {
                val bannerHolder = holder as? BaseBannerViewHolder
                bannerHolder?.let {
                    BannerUtils.bindBanner(bannerHolder, bannerMessage, context, dataManager, serviceCallManager)
                }
            }
            PaymentActivityBannerToggleRowType.ToggleRow -> {
                (holder as? ViewHolderRadioGroup)?.let { viewHolderRadioGroup ->
                    bindPaymentActivityToggleRow(viewHolderRadioGroup)
                }
            }
            else -> {}
        }
    }

    /**
     * Each bind resets the labels, checks the left button and reports SCHEDULED, so a rebound
     * toggle row starts from the scheduled view.
     */
    private fun bindPaymentActivityToggleRow(holder: ViewHolderRadioGroup) {
        holder.buttonRight.text = context.getString(R.string.completed)
        holder.buttonLeft.text = context.getString(R.string.scheduled)
        holder.buttonLeft.isChecked = true
        callbacks.updateShowingPaymentsType(PaymentActivityViewMode.SCHEDULED)
    }
}
