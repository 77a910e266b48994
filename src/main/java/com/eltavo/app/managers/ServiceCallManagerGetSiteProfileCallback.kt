/*
 * Turns the site-profile Retrofit result into onFailure or onResponse on an optional caller
 * callback. Along the way it refreshes session time and applies the server's token-refresh
 * setting. The success rules are the same as for the widget-token callback: HTTP success, a body,
 * and a successful operationStatus.
 */
package com.eltavo.app.managers

import android.util.Log
import com.eltavo.app.exceptions.ServiceException
import com.eltavo.app.models.SiteProfileResponse
import com.eltavo.app.restservices.ServiceCallback
import retrofit2.Call
import retrofit2.Response

class ServiceCallManagerGetSiteProfileCallback constructor (mgr: ServiceCallManager, tag: String, cb: ServiceCallback<SiteProfileResponse>?) : retrofit2.Callback<SiteProfileResponse> {

    private val manager = mgr
    private val svcTag = tag
    /**
     * This may be null, and every notification uses a safe call, so the response is still
     * processed even when nobody is told.
     */
    private val callback = cb

    override fun onResponse(call: Call<SiteProfileResponse>, response: Response<SiteProfileResponse>) {
        try {
            manager.serviceClientManager.updateSessionTime()

            if (response.isSuccessful) {
                response.body()?.let {
                    // The setting is applied whenever it is present, even when operationStatus
                    // reports failure. It stays unchanged if data, config or the flag is null.
                    it.data?.config?.enableTokenRefresh?.let { status ->
                        manager.serviceClientManager.enableTokenRefresh(status)
                    }
                    if (!it.operationStatus.isSuccessful) {
                        callback?.onFailure(call, ServiceException(it.operationStatus.descriptionForErrors()))
                    } else {
                        callback?.onResponse(call, it)
                    }
                } ?: run {
                    callback?.onFailure(call, manager.getParsingError(svcTag))
                }
            } else {
                // A non-2xx code becomes an HTTP status error tagged with svcTag.
                callback?.onFailure(call, manager.getHttpStatusError(response.code(), svcTag))
            }
        } catch(ex: Exception) {
            // Exceptions thrown while handling the response are logged at ERROR level and then
            // reported as a failure.
            manager.logException(ex, Log.ERROR, svcTag, "Exception")
            callback?.onFailure(call, ex)
        }
    }

    override fun onFailure(call: Call<SiteProfileResponse>, t: Throwable) {
        manager.logException(t, Log.INFO, svcTag, "Retrofit")
        callback?.onFailure(call, t)
    }
}
