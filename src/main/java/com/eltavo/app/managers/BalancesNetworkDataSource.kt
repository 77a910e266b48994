/*
 * Manages background refresh of widget balances through WorkManager. Scheduling enqueues a
 * periodic FetchBalancesWorker only while at least one home-screen widget exists and no matching
 * work is enqueued or running; with no widgets it cancels the work instead. Both operations
 * identify the work by a site-specific unique name and do nothing when no application context is
 * available. fetchBalances forwards a widget profile request and relays its result with a null
 * Call.
 */
package com.eltavo.app.managers

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.models.WidgetProfileResponse
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.services.FetchBalancesWorker
import com.eltavo.app.settings.Config
import com.eltavo.app.widget.WidgetProvider
import java.util.concurrent.TimeUnit
import retrofit2.Call

class BalancesNetworkDataSource (val config: Config) {
    /**
     * Unique work name; for example, siteId "abc" gives "abc.sync.balances". Scheduling and
     * cancelling must use the same name to target the same work.
     */
    private val BALANCES_SYNC_TAG = config.siteId + ".sync.balances"

    fun scheduleRecurringFetchBalancesSync() {
        val context = PFApplication.context ?: return
        val widgetProvider = ComponentName(context, WidgetProvider.getClass(context))
        val widgetManager = AppWidgetManager.getInstance(context)
        val ids = widgetManager.getAppWidgetIds(widgetProvider)
        // With no widgets placed there is nothing to refresh, so any existing periodic work is
        // cancelled.
        if (ids.isEmpty()) {
            cancelRecurringFetchBalancesSync()
            return
        }

        val instance = WorkManager.getInstance(context)
        val query = WorkQuery.Builder.fromUniqueWorkNames(listOf(BALANCES_SYNC_TAG))
            .addStates(listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING)).build()
        val statuses = instance.getWorkInfos(query)
        // get() blocks the calling thread until WorkManager returns the query result.
        val currentWorkInfos = statuses.get()
        // Because enqueuing happens only when no enqueued or running work exists, REPLACE never
        // resets an active schedule's timing.
        if (currentWorkInfos.isEmpty()) {
            val syncIntervalMinutes = context.resources.getInteger(R.integer.widgetSyncIntervalMinutes).toLong()
            val constraints = Constraints.Builder().setRequiresBatteryNotLow(true).setRequiredNetworkType(NetworkType.CONNECTED).build()
            val syncRequest = PeriodicWorkRequest.Builder(FetchBalancesWorker::class.java, syncIntervalMinutes, TimeUnit.MINUTES).setConstraints(constraints).build()
            instance.enqueueUniquePeriodicWork(BALANCES_SYNC_TAG, ExistingPeriodicWorkPolicy.REPLACE, syncRequest)
        }
    }

    fun cancelRecurringFetchBalancesSync() {
        val context = PFApplication.context ?: return
        val instance = WorkManager.getInstance(context)
        instance.cancelUniqueWork(BALANCES_SYNC_TAG)
    }

    fun fetchBalances(serviceCallManager: ServiceCallManager, callback: ServiceCallback<WidgetProfileResponse>?) {
        serviceCallManager.getWidgetProfile(object : ServiceCallback<WidgetProfileResponse> {
            override fun onResponse(call: Call<WidgetProfileResponse>?, response: WidgetProfileResponse) {
                // The original Call is not passed on, so callers always receive null.
                callback?.onResponse(null, response)
            }

            override fun onFailure(call: Call<WidgetProfileResponse>?, t: Throwable) {
                callback?.onFailure(null, t)
            }
        })
    }
}
