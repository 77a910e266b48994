// Stand-in for Datadog 1.x's TrackingConsent (com.datadog.android.privacy), not served here.
package com.datadog.android.privacy

enum class TrackingConsent { GRANTED }
