/*
 * Ordinals serve as the recipients adapter's view type ids, mapping each payee to a normal row or
 * a status row.
 */
package com.eltavo.app.adapters

enum class PayeesViewRowTypes {
    RecipientNormal,
    RecipientPending
}
