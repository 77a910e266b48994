package com.eltavo.app.restservices

import com.datadog.android.log.Logger
import com.eltavo.app.PFApplication
import com.eltavo.app.models.StepUpData
import retrofit2.Call

interface ServiceCallback<T> {
    fun onResponse(call: Call<T>, response: T)
    fun onFailure(call: Call<T>, t: Throwable)
    /**
     * Default only logs the description; if the logger is null, nothing is recorded.
     */
    fun onChallenge(call: Call<T>, stepUpData: StepUpData) {
        val logger: Logger? = PFApplication.application.logger
        logger?.e("ServiceCallback.onChallenge;Unhandled step-up;${stepUpData.stepUpDescription}")
    }
}
