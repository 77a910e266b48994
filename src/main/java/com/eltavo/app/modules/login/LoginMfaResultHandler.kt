/*
 * Handles the MFA result during login: on success it logs the login event, then opens home or
 * onboarding based on the first-login flag; cancelling does nothing.
 */
package com.eltavo.app.modules.login

import com.eltavo.app.models.LoginDetail
import com.eltavo.app.modules.base.MFAResultHandler

class LoginMfaResultHandler internal constructor(
    private val activity: LoginActivity,
    private val detail: LoginDetail
) : MFAResultHandler {
    // The login MFA answer may carry no DMZ token
    override fun mfaSuccess(dmzToken: String?) {
        activity.logLoginEvent(detail.isFirstLogin)
        activity.showHomeOrOnboarding(detail.isFirstLogin)
    }

    override fun mfaCanceled() {}
}
