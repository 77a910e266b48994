// Stand-in for Datadog 1.x's RUM monitor registry (com.datadog.android.rum), not served here. It
// keeps no monitor because nothing is ever reported to one.
package com.datadog.android.rum

interface RumMonitor {
    class Builder {
        fun build(): RumMonitor = object : RumMonitor {}
    }
}

object GlobalRum {
    @JvmStatic fun registerIfAbsent(monitor: RumMonitor): Boolean = true
}
