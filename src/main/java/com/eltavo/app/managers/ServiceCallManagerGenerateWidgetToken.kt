/*
 * Builds a widget-token request from a stored device identifier and from whether any home-screen
 * widget of this app is placed, then sends it without waiting. The reply goes to
 * ServiceCallManagerGenerateWidgetTokenCallback, which saves the token and then reports to the
 * caller's callback under svcTag.
 */
package com.eltavo.app.managers

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import com.eltavo.app.PFApplication
import com.eltavo.app.models.DeviceIdentData
import com.eltavo.app.models.GenerateWidgetTokenResponse
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.PrefUtils
import com.eltavo.app.widget.WidgetProvider
import java.util.UUID

suspend fun ServiceCallManager.generateWidgetToken(svcTag: String, callback: ServiceCallback<GenerateWidgetTokenResponse>) {
    var widgetInstalled = false
    var deviceIdent: String? = null

    PFApplication.context?.let {
        deviceIdent = PrefUtils.getDeviceIdent(it)
        // A missing identifier is created once as a random UUID and stored, so later calls send
        // the same value.
        if (deviceIdent == null) {
            deviceIdent = UUID.randomUUID().toString()

            PrefUtils.setDeviceIdent(it, deviceIdent!!)
        }

        val cls = WidgetProvider.getClass(it)
        val componentName = ComponentName(it, cls)
        // The widget counts as installed only when the provider class has at least one widget ID.
        widgetInstalled = AppWidgetManager.getInstance(it).getAppWidgetIds(componentName).isNotEmpty()
    }

    val data = DeviceIdentData(deviceIdent!!, widgetInstalled)
    val call = serviceClientManager.userAuthAPI.generateWidgetToken(data)
    call.enqueue(ServiceCallManagerGenerateWidgetTokenCallback(this, svcTag, callback))

}
