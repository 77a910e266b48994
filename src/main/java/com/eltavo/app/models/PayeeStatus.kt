/*
 * Payee states, each carrying a fixed integer value from 0 to 3.
 */
package com.eltavo.app.models

enum class PayeeStatus(val value: Int) {
    PENDING(0),
    APPROVED(1),
    DECLINED(2),
    ERROR(3)
}
