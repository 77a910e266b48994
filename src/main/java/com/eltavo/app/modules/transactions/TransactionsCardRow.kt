/*
 * One card row: its type plus whichever label, transaction, payment or description that type uses.
 */
package com.eltavo.app.modules.transactions

import com.eltavo.app.models.Payment
import com.eltavo.app.models.Transaction

class TransactionsCardRow(type: TransactionsCardRowType, val label: String? = null, val transaction: Transaction? = null, val scheduledPayment: Payment? = null, val contentDescription: String? = null) {
    val rowType = type
}
