package com.eltavo.app.adapters.accountview

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.eltavo.app.adapters.BaseRecyclerViewHolder
import com.eltavo.app.databinding.RowCardRecyclerBinding
import com.eltavo.app.models.Account
import com.eltavo.app.modules.account.AccountViewAdapterCallbacks

/**
 * ViewHolder to display payment card in account view stream
 *
 * @param binding [RowCardRecyclerBinding]
 * @param account [Account] - Active account object
 * @param adapterCallbacks [AccountViewAdapterCallbacks] - adapter callbacks
 */
class ViewHolderAccountViewPaymentCard(
    binding: RowCardRecyclerBinding,
    account: Account,
    adapterCallbacks: AccountViewAdapterCallbacks
) : BaseRecyclerViewHolder(binding.root) {

    /**
     * Built without a container; recyclerView.context supplies the context for the adapter and
     * layout manager.
     */
    private val recyclerView = binding.recyclerView
    private var paymentsCardAdapter: AccountViewPaymentCardAdapter

    init {
        val context = recyclerView.context
        paymentsCardAdapter =
            AccountViewPaymentCardAdapter(context, account, adapterCallbacks)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = paymentsCardAdapter
        // Only the nested list view itself is excluded; its rows stay reachable because NO does
        // not hide descendants.
        recyclerView.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        // Must follow the adapter assignment: update() reads paymentsCardAdapter, which is set
        // only in this block, so calling it earlier would fail.
        update(account, adapterCallbacks.paymentOptionsCardRows)
    }

    /**
     * Update card content
     *
     * @param newAccount [Account] - Active account object
     * @param newPaymentCardRows [ArrayList<AccountViewRow>] - payment card row data
     */
    fun update(
        newAccount: Account,
        newPaymentCardRows: ArrayList<AccountViewRow>
    ) {
        paymentsCardAdapter.update(newAccount, newPaymentCardRows)
    }
}
