/*
 * Declares one toggle handler per MFA method, each receiving the switch's new checked state.
 */
package com.eltavo.app.modules.settings

interface MFASettingsAdapterCallbacks {

    fun togglePasskeyEnabled(value: Boolean)

    fun toggleTotpEnabled(value: Boolean)

    fun toggleSMSEnabled(value: Boolean)

    fun toggleVoiceEnabled(value: Boolean)

    fun toggleEmailEnabled(value: Boolean)
}
