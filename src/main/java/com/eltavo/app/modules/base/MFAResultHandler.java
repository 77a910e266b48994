package com.eltavo.app.modules.base;

/**
 * Outcome of an MFA flow. Success carries the token and cancel carries nothing.
 * Declared in Java so implementers may take the token as String or String?.
 */
public interface MFAResultHandler {
    void mfaSuccess(String dmzToken);
    void mfaCanceled();
}
