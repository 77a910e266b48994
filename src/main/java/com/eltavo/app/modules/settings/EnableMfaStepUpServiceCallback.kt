/*
 * Receives the outcome of an MFA enable request resumed after step-up. A failure tells the
 * activity the toggle failed, a successful response is ignored, and challenges go to the
 * interface's default handling.
 */
package com.eltavo.app.modules.settings

import com.eltavo.app.models.StepUpData
import com.eltavo.app.models.ToggleMFAResponse
import com.eltavo.app.restservices.ServiceCallback

import retrofit2.Call

class EnableMfaStepUpServiceCallback (private val activity: MFASettingsActivity): ServiceCallback<ToggleMFAResponse> {

    override fun onResponse(call: Call<ToggleMFAResponse>, response: ToggleMFAResponse) {

    }

    override fun onFailure(call: Call<ToggleMFAResponse>, t: Throwable) {
        activity.onToggleFailure()
    }

    override fun onChallenge(call: Call<ToggleMFAResponse>, data: StepUpData) {
        super.onChallenge(call, data)
    }
}
