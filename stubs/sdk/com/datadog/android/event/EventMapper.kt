// Stand-in for Datadog 1.x's EventMapper (com.datadog.android.event), not served here. The
// stand-in SDK makes no events, so no mapper is ever called.
package com.datadog.android.event

interface EventMapper<T : Any> {
    fun map(event: T): T?
}
