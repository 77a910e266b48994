// Stand-in for the Gleap feedback SDK (io.gleap), not served here. It shows no widget and sends
// nothing.
package io.gleap

import android.app.Application

class Gleap private constructor() {
    fun showFeedbackButton(show: Boolean) {}

    fun identifyContact(userId: String, userProperties: Any?) {}

    fun open() {}

    companion object {
        private val instance = Gleap()

        @JvmStatic fun initialize(sdkKey: String, application: Application) {}

        @JvmStatic fun getInstance(): Gleap = instance
    }
}
