package com.eltavo.app.modules.login

import com.eltavo.app.models.LoginDetail
import com.eltavo.app.modules.base.MFAResultHandler

class LoginMfaResultHandler internal constructor(
    private val activity: LoginActivity,
    private val detail: LoginDetail
) : MFAResultHandler {
    override fun mfaSuccess(dmzToken: String) {
        activity.logLoginEvent(detail.isFirstLogin)
        activity.navigationManager.goToHome(activity)
    }

    override fun mfaCanceled() {}
}
