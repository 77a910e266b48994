/*
 * External connection status codes for an account; only internalAccount is negative (-1), and the
 * others run from 0 to 8.
 */
package com.eltavo.app.enums

enum class AccountExternalStatus(val value: Int) {
    internalAccount(-1),
    healthy(0),
    needsResync(1),
    needsReconnect(2),
    authFailed(3),
    authUnavailable(4),
    aserWait(5),
    providerWait(6),
    authReady(7),
    authWait(8)
}
