/*
 * Resumes an MFA enable request once a step-up challenge finishes. It sends the parsed result back
 * through the activity's service call manager, or reports a toggle failure if the step-up is
 * canceled.
 */
package com.eltavo.app.modules.settings

import com.eltavo.app.models.ToggleMFAResponse
import com.eltavo.app.modules.base.StepUpAuthResultHandler

import retrofit2.Call

class EnableMfaChallengeHandler (private val activity: MFASettingsActivity, private val call: Call<ToggleMFAResponse>): StepUpAuthResultHandler {
    override fun handleStepUpResult(json: String) {
        val response: ToggleMFAResponse? = activity.serviceCallManager.parseJsonToObject(json, ToggleMFAResponse::class.java)

        // If the JSON does not parse, the result is dropped without feedback.
        response?.let {
            activity.serviceCallManager.handleResponseEnableMFAMethod(
                "MFASettings",
                call,
                response,
                EnableMfaStepUpServiceCallback(activity)
            )
        }
    }

    override fun stepUpCanceled() {
        super.stepUpCanceled()

        // This runs after the interface's default cancel handling.
        activity.onToggleFailure()
    }
}
