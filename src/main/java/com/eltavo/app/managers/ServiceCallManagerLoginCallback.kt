/*
 * Clears the login-busy flag and passes the raw Retrofit response to the LoginResponseCallback, so
 * that receiver does all status and body checks.
 */
package com.eltavo.app.managers

import android.util.Log
import com.eltavo.app.models.LoginDetailResponse
import retrofit2.Call
import retrofit2.Response

class ServiceCallManagerLoginCallback constructor (mgr: ServiceCallManager, tag: String, cb: ServiceCallManager.LoginResponseCallback) : retrofit2.Callback<LoginDetailResponse> {

    private val manager = mgr
    private val svcTag = tag
    private val callback = cb

    override fun onResponse(call: Call<LoginDetailResponse>, response: Response<LoginDetailResponse>) {
        //Unlock UI Elements
        manager._loginBusy.postValue(false)

        manager.serviceClientManager.updateSessionTime()

        callback.loginDetailsRetrieved(response)
    }

    override fun onFailure(call: Call<LoginDetailResponse>, t: Throwable) {
        //Unlock UI Elements
        manager._loginBusy.postValue(false)

        manager.logException(t, Log.INFO, svcTag, "Retrofit")

        // A null response tells the receiver that the request never completed.
        callback.loginDetailsRetrieved(null)
    }
}
