/*
 * Handles the server's answer to a passkey registration. On success it inverts the activity's
 * passkey switch, then reinstalls a listener that sends user changes to togglePasskeyEnabled. On
 * failure it shows an error alert, and challenges use the interface default.
 */
package com.eltavo.app.modules.settings

import com.eltavo.app.R
import com.eltavo.app.models.PasskeyRegistrationResponse
import com.eltavo.app.models.StepUpData
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.AlertUtils

import retrofit2.Call

class PasskeyRegistrationServiceCallback (private val activity: MFASettingsActivity): ServiceCallback<PasskeyRegistrationResponse> {

    override fun onResponse(call: Call<PasskeyRegistrationResponse>, response: PasskeyRegistrationResponse) {
        // If no passkey switch is bound, a success changes nothing.
        activity.passkeySwitch?.let {
            // Flip the switch without triggering the toggle callback
            it.setOnCheckedChangeListener(null)

            it.isChecked = !it.isChecked

            // Reattached after the flip so later user taps again reach togglePasskeyEnabled, each
            // one gated by isPressAllowed.
            it.setOnCheckedChangeListener { _, b ->
                if (activity.isPressAllowed(it)) {
                    activity.adapterCallbacks.togglePasskeyEnabled(b)
                }
            }
        }
    }

    override fun onFailure(call: Call<PasskeyRegistrationResponse>, t: Throwable) {
        // Shown for any failure; the switch keeps its current state.
        AlertUtils.showInfoDialog(activity, activity.getString(R.string.error), activity.getString(R.string.passkey_registration_error), PasskeyFailureAlertCallback())
    }

    override fun onChallenge(call: Call<PasskeyRegistrationResponse>, data: StepUpData) {
        super.onChallenge(call, data)
    }
}
