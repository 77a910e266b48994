/*
 * Process-wide facade that forwards analytics calls to a single handler created by initialize.
 * Until initialize runs, the handler is null and every forwarded call does nothing. Event logging
 * and display notifications are launched on the Default dispatcher without waiting. Session start
 * and pause/resume run synchronously on the caller's thread.
 */
package com.eltavo.app.analytics

import com.eltavo.app.PFApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AnalyticsManager private constructor() : AnalyticsInterface{
    private var analyticsHandler: BaseAnalyticsHandler? = null

    companion object {
        private const val TAG = "AnalyticsManager"
        val instance: AnalyticsManager
            get() = synchronized(this) {
                // Locking on the companion ensures that concurrent first reads create only one
                // instance.
                sharedInstance ?: AnalyticsManager().also { sharedInstance = it }
            }
        private var sharedInstance: AnalyticsManager? = null
    }

    fun initialize() {
        val application = PFApplication.getApplication()
        // Calling initialize again replaces any existing handler with a new one.
        analyticsHandler = AnalyticsHandler(application)
    }

    override fun startAnalyticsSession(sessionID: String?) {
        analyticsHandler?.startAnalyticsSession(sessionID)
    }

    override fun logEvent(event: AnalyticsEvent, details: Map<String, String>?) {
        GlobalScope.launch {
                withContext(Dispatchers.Default) {
                    analyticsHandler?.logEvent(event, details)
                }
        }
    }

    override fun onActivityPaused() {
        analyticsHandler?.onActivityPaused()
    }

    override fun onActivityResume() {
        analyticsHandler?.onActivityResume()
    }

    override fun onDisplayed(id: String) {
        GlobalScope.launch {
            withContext(Dispatchers.Default) {
                analyticsHandler?.onDisplayed(id)
            }
        }
    }
}
