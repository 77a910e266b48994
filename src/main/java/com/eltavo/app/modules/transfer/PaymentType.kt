/*
 * Enumerates three payment kinds as distinct named constants.
 */
package com.eltavo.app.modules.transfer

enum class PaymentType {
    A2A,
    P2P,
    Goal
    ;
}
