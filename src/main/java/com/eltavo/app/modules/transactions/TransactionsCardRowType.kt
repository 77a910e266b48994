/*
 * The kinds of card rows, each with a fixed integer id from 0 to 7.
 */
package com.eltavo.app.modules.transactions

enum class TransactionsCardRowType(val id: Int) {
    HeaderRow(0), SubHeaderRow(1),
    TransactionRow(2), EmptyTransactionRow(3),
    ScheduledPaymentRow(4), ShowMoreRow(5), WarningRow(6), DividerRow(7)
}
