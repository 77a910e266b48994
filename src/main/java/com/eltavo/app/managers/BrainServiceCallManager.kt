/*
 * Sends the user's accounts, goals and profile to the brain API and passes the returned actions to
 * both DataManager and the caller. getActions converts the models with BrainUtils, enqueues the
 * Retrofit call, and answers through the ServiceCallback. The internal helpers build and log error
 * exceptions, so every failure path reaches the callback with a Throwable and leaves a log entry.
 */
package com.eltavo.app.managers

import android.util.Log
import com.eltavo.app.PFApplication
import com.eltavo.app.models.ActionRequest
import com.eltavo.app.models.ActionResponse
import com.eltavo.app.models.FinancialProfile
import com.eltavo.app.models.GoalSummary
import com.eltavo.app.models.UserProfile
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.BrainUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class BrainServiceCallManager(val brainServiceClientManager: BrainServiceClientManager,
                                   val dataManager: DataManager) {

    companion object {
        private const val TAG = "BrainServiceCallManager"
    }

    /**
     * Does nothing when throwable is null. Log.WARN maps to a warning and Log.ERROR to an error;
     * every other severity, including Log.INFO, is logged as info. Messages read
     * TAG.service;function;message, for example
     * "BrainServiceCallManager.getActions;Retrofit;timeout".
     */
    internal fun logException(throwable: Throwable?, severity: Int, service: String, function: String = "") {
        throwable?.let {
            when (severity) {
                Log.INFO -> PFApplication.getApplication().logger?.apply {
                    i("${TAG}.$service;$function;${it.message}", it)
                }
                Log.WARN -> PFApplication.getApplication().logger?.apply {
                    w("${TAG}.$service;$function;${it.message}", it)
                }
                Log.ERROR -> PFApplication.getApplication().logger?.apply {
                    e("${TAG}.$service;$function;${it.message}", it)
                }
                else -> PFApplication.getApplication().logger?.apply {
                    i("${TAG}.$service;$function;${it.message}", it)
                }
            }
        }
    }

    /**
     * Returns a generic exception after logging it with the status code. For example, 500 yields
     * the function text "HTTP status 500", but the exception message itself does not contain the
     * code.
     */
    internal fun getHttpStatusError(responseCode: Int, service: String): Exception {
        val ex = Exception("Unexpected HTTP status")
        logException(ex, Log.ERROR, service, "HTTP status $responseCode")
        return ex
    }

    internal fun getParsingError(service: String): Exception {
        val ex = Exception("Data parsing")
        logException(ex, Log.ERROR, service)
        return ex
    }

    fun getActions(financialProfile: FinancialProfile?,
                   userProfile: UserProfile,
                   goalSummary: List<GoalSummary>,
                   callback: ServiceCallback<ActionResponse>) {
        val allAccounts = AccountUtils.allAccounts(financialProfile)
        val brainAccounts = BrainUtils.toBrainAccounts(allAccounts)
        val brainGoals = BrainUtils.toBrainGoals(goalSummary)
        val brainUserProfile = BrainUtils.toBrainUserProfile(userProfile)
        val requestInfo = ActionRequest(brainAccounts, brainGoals, brainUserProfile)
        // Results arrive asynchronously through Retrofit's enqueue, so this method returns
        // immediately.
        brainServiceClientManager.brainAPI.getActions(requestInfo).enqueue(object : Callback<ActionResponse> {

            override fun onFailure(call: Call<ActionResponse>, throwable: Throwable) {
                // Transport failures are logged only at info level before being passed on.
                logException(throwable, Log.INFO, "getActions", "Retrofit")
                callback.onFailure(call, throwable)
            }

            override fun onResponse(call: Call<ActionResponse>, response: Response<ActionResponse>) {
                try {
                    if (response.isSuccessful) {
                        response.body()?.let {
                            // Actions are stored before the caller is notified, so DataManager
                            // already holds them when onResponse runs. A null actionData stores
                            // null.
                            dataManager.setActions(it.actionData?.actions)
                            callback.onResponse(call, it)
                            return
                        }?:callback.onFailure(call, getParsingError("getActions"))
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "getActions"))
                    }
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "getActions", "Exception")
                    callback.onFailure(call, ex)
                }
            }
        })
    }

}
