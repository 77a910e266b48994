// Stand-in for iovation FraudForce (com.iovation.mobile.android), the device-fingerprint SDK, not
// served here. It collects nothing, so the black box it answers is empty.
package com.iovation.mobile.android

import android.content.Context

class FraudForceConfiguration private constructor() {
    class Builder {
        fun subscriberKey(key: String): Builder = this

        fun enableNetworkCalls(enabled: Boolean): Builder = this

        fun build(): FraudForceConfiguration = FraudForceConfiguration()
    }
}

class FraudForceManager private constructor() {
    fun initialize(configuration: FraudForceConfiguration, context: Context) {}

    fun getBlackbox(context: Context): String = ""

    fun refresh(context: Context) {}

    companion object {
        private val instance = FraudForceManager()

        @JvmStatic fun getInstance(): FraudForceManager = instance
    }
}
