package com.eltavo.app.modules.mfa

/**
 * The way an MFA step was completed, reported to MFA result handlers.
 */
enum class MFAModes {
    Passkey,
    Totp,
    Text,
    Voice,
    Email
}
