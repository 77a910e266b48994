/*
 * Receives step-up results; handling a cancel is optional and does nothing by default.
 */
package com.eltavo.app.modules.base

interface StepUpAuthResultHandler {
    fun handleStepUpResult(json: String)
    fun stepUpCanceled() {
    }
}
