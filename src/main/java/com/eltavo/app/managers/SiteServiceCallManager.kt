/*
 * Wraps the two site API calls in Retrofit callbacks that turn each outcome into one call on a
 * ServiceCallback. Each request is enqueued on siteServiceClientManager.siteAPI, so that manager
 * must already have built its API. Transport failures are passed on unchanged. An HTTP error
 * status, an empty body, or a body whose success flag is false becomes an exception sent through
 * onFailure. The helpers log each such failure through the application logger before it is handed
 * on.
 */
package com.eltavo.app.managers

import android.util.Log
import com.eltavo.app.PFApplication
import com.eltavo.app.exceptions.ServiceException
import com.eltavo.app.models.IndividualResponse
import com.eltavo.app.models.PinResponse
import com.eltavo.app.restservices.ServiceCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SiteServiceCallManager(val siteServiceClientManager: SiteServiceClientManager) {
    
    /**
     * Does nothing when t is null or the application logger is null. WARN and ERROR map to those
     * levels, and any other severity logs as info. The message is TAG.service;function;text, for
     * example SiteServiceCallManager.getPin;HTTP status 500;Unexpected HTTP status.
     */
    internal fun logException(t: Throwable?, severity: Int, service: String, function: String = "") {
        t?.let {
            when (severity) {
                Log.WARN -> PFApplication.getApplication().logger?.w("${TAG}.${service};${function};${t.message}", t)
                Log.ERROR -> PFApplication.getApplication().logger?.e("${TAG}.${service};${function};${t.message}", t)
                else -> PFApplication.getApplication().logger?.i("${TAG}.${service};${function};${t.message}", t)
            }
        }
    }    

    /**
     * Builds and logs a generic exception for a non-2xx reply; the status code goes only into the
     * log line, not into the returned exception's message.
     */
    internal fun getHttpStatusError(responseCode: Int, service: String): Exception {
        val error = Exception("Unexpected HTTP status")
        logException(error, Log.ERROR, service,  "HTTP status $responseCode")
        return error
    }

    /**
     * Used when a successful reply has no body, so the caller still receives an exception rather
     * than no callback at all.
     */
    internal fun getParsingError(service: String): Exception {
        val error =  Exception("Data parsing")
        logException(error, Log.ERROR, service, "")
        return error
    }

    fun getIndividual(callback: ServiceCallback<IndividualResponse>) {
        siteServiceClientManager.siteAPI.getIndividual().enqueue(object : Callback<IndividualResponse> {
            // Transport or conversion failures are logged at info level only and forwarded
            // unchanged to the caller.
            override fun onFailure(call: Call<IndividualResponse>, t: Throwable) {
                logException(t, Log.INFO, "getIndividual", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<IndividualResponse>, response: Response<IndividualResponse>) {
                // Set just before the success callback so that, if that callback throws, the catch
                // below logs the error without also reporting a failure for the same call.
                var delivered = false
                try {
                    if (response.isSuccessful) {
                        val professionResponseDataST = response.body()
                        if ((professionResponseDataST != null)) {
                            // A parsed body can still report failure; its userMessage, or a fixed
                            // generic text when that is null, is wrapped in a ServiceException.
                            if (professionResponseDataST.success){
                                delivered = true
                                callback.onResponse(call, professionResponseDataST)
                            }
                            else{
                                if(professionResponseDataST.userMessage != null){
                                    callback.onFailure(call,ServiceException(professionResponseDataST.userMessage))
                                }
                                else
                                {
                                    callback.onFailure(call,ServiceException("An error has occurred in processing your request. Please try again later."))
                                }

                            }
                        }
                        else{
                            callback.onFailure(call, getParsingError("getIndividual"))
                        }
                    }
                    else
                    {
                        // For example, a 401 reply reaches here as HTTP status 401 after the
                        // authorization interceptor has already cleared the member token.
                        callback.onFailure(call,getHttpStatusError(response.code(), "getIndividual"))
                    }
                }
                catch (ex: Exception){
                    logException(ex, Log.ERROR, "getIndividual", "Exception")
                    if (!delivered) callback.onFailure(call, ex)
                }
            }
        })
    }

    fun getPin(memberNumber: Int, callback: ServiceCallback<PinResponse>) {
        siteServiceClientManager.siteAPI.getPin(memberNumber).enqueue(object : Callback<PinResponse> {
            override fun onFailure(call: Call<PinResponse>, t: Throwable) {
                logException(t, Log.INFO, "getPin", "Retrofit")
                callback.onFailure(call, t)
            }

            // Follows the same branches as getIndividual, except that the failure text comes from
            // the body's message field.
            override fun onResponse(call: Call<PinResponse>, response: Response<PinResponse>) {
                var delivered = false
                try {
                    if (response.isSuccessful) {
                        val pinResponseDataST = response.body()
                        if ((pinResponseDataST != null)) {
                            if (pinResponseDataST.success){
                                delivered = true
                                callback.onResponse(call, pinResponseDataST)
                            }
                            else{
                                if(pinResponseDataST.message != null){
                                    callback.onFailure(call,ServiceException(pinResponseDataST.message))
                                }
                                else
                                {
                                    callback.onFailure(call,ServiceException("An error has occurred in processing your request. Please try again later."))
                                }
                            }
                        }
                        else{
                            callback.onFailure(call, getParsingError("getPin"))
                        }
                    }
                    else
                    {
                        callback.onFailure(call,getHttpStatusError(response.code(), "getPin"))
                    }
                }
                catch (ex: Exception){
                    logException(ex, Log.ERROR, "getPin", "Exception")
                    if (!delivered) callback.onFailure(call, ex)
                }
            }
        })
    }

    companion object {
        private const val TAG = "SiteServiceCallManager"
    }

}
