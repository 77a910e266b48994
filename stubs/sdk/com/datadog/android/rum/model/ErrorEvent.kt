// Stand-in for Datadog 1.x's RUM ErrorEvent (com.datadog.android.rum.model), not served here: the
// error message is all the app reads.
package com.datadog.android.rum.model

class ErrorEvent(val error: Error) {
    class Error(val message: String)
}
