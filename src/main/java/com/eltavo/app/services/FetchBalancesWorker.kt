package com.eltavo.app.services

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.NetworkQueueCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The periodic widget sync: fetches the balances, which DataManager stores and shows on the
 * widgets. A failure waits for the next period rather than retrying sooner.
 */
class FetchBalancesWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = suspendCancellableCoroutine { continuation ->
        DataManager.instance.fetchBalances(object : NetworkQueueCallback {
            override fun onSuccess() {
                if (continuation.isActive) continuation.resume(Result.success())
            }

            override fun onError(error: Error) {
                if (continuation.isActive) continuation.resume(Result.failure())
            }
        })
    }
}
