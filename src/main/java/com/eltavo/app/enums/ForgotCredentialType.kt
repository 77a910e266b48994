/*
 * Two bare constants for the forgotten username and password cases, carrying no data.
 */
package com.eltavo.app.enums

enum class ForgotCredentialType {
    ForgotUserName,
    ForgotPassword
}
