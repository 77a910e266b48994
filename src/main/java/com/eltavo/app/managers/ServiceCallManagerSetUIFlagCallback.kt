/*
 * Forwards a UI-flags response to the caller, passing any non-null body on as success.
 */
package com.eltavo.app.managers

import com.eltavo.app.models.UIFlagsResponse
import com.eltavo.app.restservices.ServiceCallback
import retrofit2.Call
import retrofit2.Response

class ServiceCallManagerSetUIFlagCallback constructor (cb: ServiceCallback<UIFlagsResponse>) : retrofit2.Callback<UIFlagsResponse> {

    private val callback = cb

    override fun onResponse(call: Call<UIFlagsResponse>, response: Response<UIFlagsResponse>) {
        val body = response.body()
        // Retrofit leaves body() null for non-2xx codes, and for an empty 204 as well. So an HTTP
        // 500 reaches onFailure as "Unexpected response: HTTP 500".
        if (body != null) {
            callback.onResponse(call, body)
        } else {
            callback.onFailure(call, IllegalStateException("Unexpected response: HTTP ${response.code()}"))
        }
    }

    override fun onFailure(call: Call<UIFlagsResponse>, t: Throwable) {
        // Transport errors are passed on unchanged and are not logged.
        callback.onFailure(call, t)
    }
}
