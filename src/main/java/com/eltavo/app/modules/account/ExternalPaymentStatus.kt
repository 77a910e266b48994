/*
 * Maps each external payment link state to its integer status code.
 */
package com.eltavo.app.modules.account

enum class ExternalPaymentStatus(val status: Int) {
    Unlinkable(-1),
    Unlinked(0),
    Linked(1),
    Blocked(2),
    AdminAllowed(3),
    AdminRejected(4)
}
