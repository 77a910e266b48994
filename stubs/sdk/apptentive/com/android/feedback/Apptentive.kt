// Stand-in for the Apptentive feedback SDK (apptentive.com.android.feedback), not served here. It
// sends nothing and has no interactions, so every engagement ends in InteractionNotShown.
package apptentive.com.android.feedback

import android.app.Activity
import android.app.Application

class ApptentiveConfiguration(apptentiveKey: String, apptentiveSignature: String) {
    var logLevel = apptentive.com.android.util.LogLevel.Warning
}

interface ApptentiveActivityInfo {
    fun getApptentiveActivityInfo(): Activity?
}

sealed class EngagementResult {
    object InteractionShown : EngagementResult()
    object InteractionNotShown : EngagementResult()
    class Error(val message: String) : EngagementResult()
    class Exception(val error: Throwable) : EngagementResult()
}

object Apptentive {
    var registered = false
        private set

    fun register(application: Application, configuration: ApptentiveConfiguration) {
        // Only this flag changes here; the key and signature are ignored, unlike the SDK, which
        // uses them.
        registered = true
    }

    fun engage(event: String, callback: ((EngagementResult) -> Unit)? = null) {
        callback?.invoke(EngagementResult.InteractionNotShown)
    }

    fun addCustomPersonData(name: String?, value: String?) {}

    fun registerApptentiveActivityInfoCallback(apptentiveActivityInfo: ApptentiveActivityInfo) {}

    fun unregisterApptentiveActivityInfoCallback() {}
}
