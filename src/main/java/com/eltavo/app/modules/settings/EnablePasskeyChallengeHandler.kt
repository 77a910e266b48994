/*
 * Resumes a passkey enable request after step-up. The result JSON is parsed into a
 * ToggleMFAResponse and passed with the stored call to handleResponseEnableMFAMethod, whose
 * EnablePasskeyStepUpServiceCallback goes on to passkey registration. Cancel only runs the
 * interface default.
 */
package com.eltavo.app.modules.settings

import com.eltavo.app.models.ToggleMFAResponse
import com.eltavo.app.modules.base.StepUpAuthResultHandler

import retrofit2.Call

class EnablePasskeyChallengeHandler (private val activity: MFASettingsActivity, private val call: Call<ToggleMFAResponse>): StepUpAuthResultHandler {
    override fun stepUpCanceled() {
        super.stepUpCanceled()
    }

    override fun handleStepUpResult(json: String) {
        val response: ToggleMFAResponse? = activity.serviceCallManager.parseJsonToObject(json, ToggleMFAResponse::class.java)

        // If the JSON does not parse, nothing is sent on.
        response?.let {
            activity.serviceCallManager.handleResponseEnableMFAMethod(
                "MFASettings",
                call,
                response,
                EnablePasskeyStepUpServiceCallback(activity)
            )
        }
    }
}
