// Stand-in for the Adobe Experience Platform Mobile SDK core (com.adobe.marketing.mobile: MobileCore
// and the extensions the app registers), not served here. It sends nothing and keeps nothing.
package com.adobe.marketing.mobile

import android.app.Application

enum class LoggingMode { ERROR, WARNING, DEBUG, VERBOSE }

object MobileCore {
    @JvmStatic fun setApplication(application: Application) {}

    @JvmStatic fun setLogLevel(mode: LoggingMode) {}

    @JvmStatic fun configureWithAppID(appId: String) {}

    /** Nothing to register here, so the completion callback runs at once. */
    @JvmStatic fun registerExtensions(extensions: List<Class<*>>, completionCallback: AdobeCallback<Any?>?) {
        completionCallback?.call(null)
    }

    @JvmStatic fun trackAction(action: String, contextData: Map<String, String>?) {}

    @JvmStatic fun lifecyclePause() {}

    @JvmStatic fun lifecycleStart(additionalContextData: Map<String, String>?) {}
}

object Identity {
    @JvmField val EXTENSION: Class<*> = Identity::class.java

    /** No Experience Cloud ID is ever assigned here, so the answer is an empty one. */
    @JvmStatic fun getExperienceCloudId(callback: AdobeCallback<String>) {
        callback.call("")
    }
}

object Assurance {
    @JvmField val EXTENSION: Class<*> = Assurance::class.java

    @JvmStatic fun startSession(url: String) {}
}

object Edge {
    @JvmField val EXTENSION: Class<*> = Edge::class.java

    /** The callback is never called: nothing is sent, so no handle comes back. */
    @JvmStatic fun sendEvent(event: ExperienceEvent, callback: Any?) {}
}

class ExperienceEvent private constructor() {
    class Builder {
        fun setXdmSchema(xdm: Map<String, Any?>): Builder = this

        fun build(): ExperienceEvent = ExperienceEvent()
    }
}

object Analytics { @JvmField val EXTENSION: Class<*> = Analytics::class.java }

object Lifecycle { @JvmField val EXTENSION: Class<*> = Lifecycle::class.java }

object Messaging { @JvmField val EXTENSION: Class<*> = Messaging::class.java }

object Places { @JvmField val EXTENSION: Class<*> = Places::class.java }

object Signal { @JvmField val EXTENSION: Class<*> = Signal::class.java }

object Target { @JvmField val EXTENSION: Class<*> = Target::class.java }

object UserProfile { @JvmField val EXTENSION: Class<*> = UserProfile::class.java }
