/*
 * Abstract base for handlers; the Context parameter is not kept as a property.
 */
package com.eltavo.app.analytics

import android.content.Context

abstract class BaseAnalyticsHandler(context: Context): AnalyticsInterface {
}
