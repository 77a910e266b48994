// Stand-in for Datadog 1.x's Configuration and Credentials (com.datadog.android.core.configuration),
// not served here. The stand-in SDK reads none of the settings.
package com.datadog.android.core.configuration

import com.datadog.android.DatadogSite
import com.datadog.android.event.EventMapper
import com.datadog.android.rum.model.ErrorEvent

class Configuration private constructor() {
    class Builder(logsEnabled: Boolean, tracesEnabled: Boolean, crashReportsEnabled: Boolean, rumEnabled: Boolean) {
        fun trackInteractions(): Builder = this

        fun useSite(site: DatadogSite): Builder = this

        fun sampleRumSessions(samplingRate: Float): Builder = this

        fun sampleTelemetry(samplingRate: Float): Builder = this

        fun setRumErrorEventMapper(eventMapper: EventMapper<ErrorEvent>): Builder = this

        fun build(): Configuration = Configuration()
    }
}

class Credentials(clientToken: String, envName: String, variant: String, rumApplicationId: String?)
