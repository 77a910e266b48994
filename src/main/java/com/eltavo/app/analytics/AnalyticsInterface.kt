/*
 * Tracking contract in which session start and display hooks default to no-ops, so implementers
 * must supply only logging and pause/resume.
 */
package com.eltavo.app.analytics

interface AnalyticsInterface {
    fun startAnalyticsSession(sessionID: String? = null) {}

    fun logEvent(event: AnalyticsEvent, details: Map<String, String>? = null)

    fun onActivityPaused()

    fun onActivityResume()

    fun onDisplayed(id: String) {}
}
