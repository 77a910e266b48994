// Stand-in for the Datadog Android SDK 1.x entry point (com.datadog.android), not served here. It
// sends nothing; only whether initialize was called is kept.
package com.datadog.android

import android.content.Context
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.privacy.TrackingConsent

enum class DatadogSite { US1 }

object Datadog {
    private var initialized = false

    @JvmStatic fun initialize(context: Context, credentials: Credentials, configuration: Configuration, trackingConsent: TrackingConsent) {
        initialized = true
    }

    @JvmStatic fun isInitialized(): Boolean = initialized

    @JvmStatic fun setUserInfo(id: String?) {}

    @JvmStatic fun setVerbosity(level: Int) {}
}
