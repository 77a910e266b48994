/*
 * Wraps the Apptentive SDK in process-wide static state. register configures the SDK when both
 * credentials are present. setEvent stores a single pending event, and engageIfNeeded sends that
 * event and then clears it. Engagement failures are logged as warnings rather than thrown, whether
 * the SDK throws them directly or reports them through its result callback.
 */
package com.eltavo.app.managers

import apptentive.com.android.feedback.Apptentive
import apptentive.com.android.feedback.ApptentiveConfiguration
import apptentive.com.android.feedback.EngagementResult
import apptentive.com.android.util.LogLevel
import com.eltavo.app.PFApplication
import com.eltavo.app.settings.Config

class ApptentiveManager {
    companion object {
        const val USER_ID = "user_id"

        /**
         * Only the latest setEvent call survives, and an earlier unsent event is overwritten.
         */
        private var engageEvent: ApptentiveEvents? = null
        var engageEnabled = true
            private set

        fun register(application: PFApplication, config: Config) {
            // Registration is skipped silently when either the key or the signature is missing, so
            // later engage calls return early.
            if (config.apptentiveKey != null && config.apptentiveSignature != null) {
                try {
                    val apptentiveConfiguration =
                        ApptentiveConfiguration(config.apptentiveKey!!, config.apptentiveSignature!!)
                    // Flavors containing Release or Staging log at Warning; any other flavor, such
                    // as a debug one, logs at Debug.
                    apptentiveConfiguration.logLevel =
                        if (config.flavor.contains("Release") || config.flavor.contains("Staging")) LogLevel.Warning else LogLevel.Debug
                    Apptentive.register(application, apptentiveConfiguration)
                } catch (ex: Exception) {
                    application.logger?.apply {
                        w("ApptentiveManager.register;Apptentive SDK initialization;${ex.message}", ex)
                    }
                }
            }
        }

        fun setEvent(event: ApptentiveEvents) {
            engageEvent = event
        }

        fun enableEngage(enable: Boolean) {
            engageEnabled = enable
        }


        fun engageIfNeeded() {
            engageEvent?.let {
                engage(it)
                // Clearing here stops the same event from being sent twice. It is cleared even
                // when engage returned early because the SDK is not registered, so that event is
                // dropped.
                engageEvent = null
            }
        }

        private fun engage(event: ApptentiveEvents) {
            if(!Apptentive.registered) return
            try {
                Apptentive.engage(event.tag) { result ->
                    when (result) {
                        is EngagementResult.InteractionShown -> {}
                        is EngagementResult.InteractionNotShown -> {}
                        is EngagementResult.Error -> {
                            PFApplication.getApplication().logger?.apply {
                                w("ApptentiveManager.engage;EngagementResult.Error;${result.message}")
                            }
                        }
                        is EngagementResult.Exception -> {
                            PFApplication.getApplication().logger?.apply {
                                w("ApptentiveManager.engage;EngagementResult.Exception;${result.error.message}", result.error)
                            }
                        }
                    }
                }
            } catch (ex: Exception) {
                PFApplication.getApplication().logger?.apply {
                    w("ApptentiveManager.engage;Apptentive ${event.tag};${ex.message}", ex)
                }
            }
        }

    }
}
