package com.eltavo.app.enums

/**
 * Kind of second factor a member registers when asked to add one during login.
 */
enum class RegisterType {
    OTP,
    PASSKEY,
    SMS,
    VOICE
}
