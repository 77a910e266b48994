/*
 * Distinguishes the two directions a transaction can take: In and Out.
 */
package com.eltavo.app.enums

enum class TransactionDirection {
    In,
    Out
}
