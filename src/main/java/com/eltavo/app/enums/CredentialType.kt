/*
 * Names nine credential operations as bare constants, with no stored values or lookup helpers.
 */
package com.eltavo.app.enums

enum class CredentialType {
    RetrieveUsername,
    ResetPassword,
    ValidateLogin,
    UpdatePassword,
    UpdateUsername,
    ForceResetPassword,
    ForceUpdateUsername,
    StepUpAuth,
    TOTPRegistration
}
