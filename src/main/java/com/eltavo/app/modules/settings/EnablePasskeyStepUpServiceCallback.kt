/*
 * Turns an accepted passkey enable response into a passkey registration: the registration options
 * in the response data are serialized back to JSON and handed to the activity's registerPasskey.
 * Failures are ignored and challenges use the interface default.
 */
package com.eltavo.app.modules.settings

import com.eltavo.app.models.PasskeyEnableResponse
import com.eltavo.app.models.StepUpData
import com.eltavo.app.models.ToggleMFAResponse
import com.eltavo.app.restservices.ServiceCallback

import retrofit2.Call

class EnablePasskeyStepUpServiceCallback(private val activity: MFASettingsActivity): ServiceCallback<ToggleMFAResponse> {

    override fun onResponse(call: Call<ToggleMFAResponse>, response: ToggleMFAResponse) {
        val options: PasskeyEnableResponse? = response.data.passkeyRegistrationOptions

        // If the options are missing or serialization returns null, the flow ends without
        // feedback.
        options?.let {
            val json: String? = activity.serviceCallManager.parseObjectToJson(options, PasskeyEnableResponse::class.java)

            json?.let {
                activity.registerPasskey(json)
            }
        }
    }

    override fun onFailure(call: Call<ToggleMFAResponse>, t: Throwable) {
    }

    override fun onChallenge(call: Call<ToggleMFAResponse>, data: StepUpData) {
        super.onChallenge(call, data)
    }
}
