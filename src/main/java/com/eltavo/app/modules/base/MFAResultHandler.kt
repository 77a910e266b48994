package com.eltavo.app.modules.base

/**
 * Outcome of an MFA flow. Success carries the token and cancel carries nothing.
 */
interface MFAResultHandler {
    fun mfaSuccess(dmzToken: String)
    fun mfaCanceled()
}
