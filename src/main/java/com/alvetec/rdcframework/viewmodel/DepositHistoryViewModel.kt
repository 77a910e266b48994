/*
 * Supplies the deposit history for the current account and triggers server refreshes of it. The
 * first read of depositHistory takes the LiveData from DepositModel and starts fetchHistory; later
 * reads return that same LiveData. fetchHistory only sends the audit query. An optional swipe
 * layout shows its spinner while the query runs and is restored on the main thread afterwards.
 */
package com.alvetec.rdcframework.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alvetec.rdcframework.AppExecutors
import com.alvetec.rdcframework.api.RDCDepositAccount
import com.alvetec.rdcframework.model.DepositHistory
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.network.NetworkQueue

class DepositHistoryViewModel : ViewModel() {
    private var listHistory: LiveData<List<DepositHistory>>? = null

    val depositHistory: LiveData<List<DepositHistory>>
        get() {
            if (listHistory == null) {
                val model = DepositModel.Companion.sharedInstance()
                listHistory = model.getDepositHistory(
                    model.getCurrentAccount().value!!
                )
                fetchHistory(null)
            }

            return listHistory!!
        }

    fun fetchHistory(swipeLayout: SwipeRefreshLayout?) {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true)
            swipeLayout.setEnabled(false)
        }

        // The same runnable serves success and error, so the layout is re-enabled however the
        // query ends; with no layout it does nothing.
        val runnable = Runnable {
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false)
                swipeLayout.setEnabled(true)
            }
        }

        NetworkQueue.Companion.sharedInstance().sendAuditQuery(object : NetworkQueue.NetworkQueueCallback {
            override fun onSuccess() {
                // The result is posted to the main-thread executor because the runnable touches
                // the view.
                val myExecutor = AppExecutors.sharedInstance().mainThread()
                myExecutor.execute(runnable)
            }

            override fun onError(error: Exception) {
                val myExecutor = AppExecutors.sharedInstance().mainThread()
                myExecutor.execute(runnable)
            }
        })
    }

    fun deleteDeposit(
        account: RDCDepositAccount,
        history: DepositHistory,
        callback: NetworkQueue.NetworkQueueCallback?
    ) {
        // Only the deposit id from history is sent, and callback may be null.
        NetworkQueue.Companion.sharedInstance().sendHeldForReviewDelete(account, history.depositId, callback)
    }
}
