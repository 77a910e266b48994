/*
 * Opens TOTP setup once a TOTP enable request is accepted. The secret from the response data goes
 * into a TotpSetupActivity intent, launched through the activity's result launcher so the outcome
 * returns there. Failures are ignored and challenges use the interface default.
 */
package com.eltavo.app.modules.settings

import com.eltavo.app.models.StepUpData
import com.eltavo.app.models.ToggleMFAResponse
import com.eltavo.app.restservices.ServiceCallback

import retrofit2.Call

class EnableTotpStepUpServiceCallback(private val activity: MFASettingsActivity): ServiceCallback<ToggleMFAResponse> {

    override fun onResponse(call: Call<ToggleMFAResponse>, response: ToggleMFAResponse) {
        // With no secret, no setup screen opens.
        response.data.totpSecret?.let {
            val activityIntent = TotpSetupActivity.intentWithBundle(activity, it)

            activity.totpSetupActivityResultLauncher.launch(activityIntent)
        }
    }

    override fun onFailure(call: Call<ToggleMFAResponse>, t: Throwable) {
    }

    override fun onChallenge(call: Call<ToggleMFAResponse>, data: StepUpData) {
        super.onChallenge(call, data)
    }
}
