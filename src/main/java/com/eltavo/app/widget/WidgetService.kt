package com.eltavo.app.widget

import android.content.Intent
import android.widget.RemoteViewsService

/**
 * Feeds the balance list of a home-screen widget; the intent names the widget.
 */
class WidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory =
        WidgetRemoteViewsFactory(applicationContext, intent)
}
