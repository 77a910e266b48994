// Stand-in for Datadog 1.x's Logger (com.datadog.android.log), not served here. Log lines go
// nowhere.
package com.datadog.android.log

class Logger private constructor() {
    fun e(message: String, throwable: Throwable? = null) {}

    fun w(message: String, throwable: Throwable? = null) {}

    fun i(message: String, throwable: Throwable? = null) {}

    fun addAttribute(key: String, value: String) {}

    class Builder {
        fun setNetworkInfoEnabled(enabled: Boolean): Builder = this

        /**
         * Ignored here, so nothing reaches Logcat, unlike the library when this is enabled.
         */
        fun setLogcatLogsEnabled(enabled: Boolean): Builder = this

        fun setDatadogLogsEnabled(enabled: Boolean): Builder = this

        fun setBundleWithTraceEnabled(enabled: Boolean): Builder = this

        fun setLoggerName(name: String): Builder = this

        fun setServiceName(serviceName: String): Builder = this

        fun build(): Logger = Logger()
    }
}
