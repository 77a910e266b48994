/*
 * Callback for starting a step-up challenge that enables an account for payments.
 */
package com.eltavo.app.modules.account

import com.eltavo.app.models.StepUpData

interface OnChallengeCallback {
    fun onChallengeEnableAccountForPayments(stepUpData: StepUpData)
}
