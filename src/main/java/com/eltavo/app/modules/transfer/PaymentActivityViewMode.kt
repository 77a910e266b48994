/*
 * Selects which payment list the adapter shows, scheduled or completed.
 */
package com.eltavo.app.modules.transfer

enum class PaymentActivityViewMode {
    SCHEDULED,
    COMPLETED
}
