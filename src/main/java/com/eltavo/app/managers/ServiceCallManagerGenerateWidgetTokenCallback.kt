/*
 * Turns the widget-token Retrofit result into a single onFailure or onResponse call on the
 * caller's callback. Success needs three things: an HTTP success code, a non-null body and a
 * successful operationStatus. Only after all three hold is the token saved and the caller told.
 */
package com.eltavo.app.managers

import android.util.Log
import com.eltavo.app.exceptions.ServiceException
import com.eltavo.app.models.GenerateWidgetTokenResponse
import com.eltavo.app.restservices.ServiceCallback
import retrofit2.Call
import retrofit2.Response

class ServiceCallManagerGenerateWidgetTokenCallback constructor (mgr: ServiceCallManager, tag: String, cb: ServiceCallback<GenerateWidgetTokenResponse>) : retrofit2.Callback<GenerateWidgetTokenResponse> {

    private val manager = mgr
    private val svcTag = tag
    private val callback = cb

    override fun onResponse(call: Call<GenerateWidgetTokenResponse>, response: Response<GenerateWidgetTokenResponse>) {
        try {

            // Session time is refreshed for every response that arrives, HTTP errors included,
            // before the body is looked at.
            manager.serviceClientManager.updateSessionTime()

            if (response.isSuccessful) {
                response.body()?.let {

                    if (!it.operationStatus.isSuccessful) {
                        callback.onFailure(call, ServiceException(it.operationStatus.descriptionForErrors()))
                    } else {
                        // The token is stored before the caller is notified, and a null
                        // widgetToken passes null here.
                        manager.serviceClientManager.saveWidgetToken(it.widgetToken?.token)

                        callback.onResponse(call, it)

                    }

                } ?: run {
                    // A success status with no body is reported as a parsing error.
                    callback.onFailure(call, manager.getParsingError(svcTag))
                }
            } else {
                callback.onFailure(call, manager.getHttpStatusError(response.code(), svcTag))
            }
        } catch(ex: Exception) {
            // Any exception thrown inside the try block is logged at ERROR level and then reported
            // as a failure, including one from the caller's onResponse.
            manager.logException(ex, Log.ERROR, svcTag, "Exception")
            callback.onFailure(call, ex)
        }
    }

    override fun onFailure(call: Call<GenerateWidgetTokenResponse>, t: Throwable) {
        // Transport failures are logged at the lower INFO level.
        manager.logException(t, Log.INFO, svcTag, "Retrofit")
        callback.onFailure(call, t)
    }
}
