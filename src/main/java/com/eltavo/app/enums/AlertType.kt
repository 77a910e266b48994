/*
 * Defines alert kinds by a numeric code and a grouping category, and looks up a kind by its code.
 */
package com.eltavo.app.enums

enum class AlertType(val type: Int, val category: Int) {
    Unknown(0, -1),
    PaymentDue(1, 2),
    HighBalance(2, 1),
    LowBalance(3, 1),
    BalanceUpdate(4, 1),
    PaymentOverdue(5, 2),
    MaturityDate(6, 2),
    CheckCleared(7, 3),
    LargeDeposit(8,3),
    LargeWithdrawal(9, 3),
    Overdrawn(10, 3),
    VisaPaymentReminder(11, 4),
    VisaTransaction(12, 4),
    VisaFraud(13, 4),
    VisaStatement(14, 4),
    RdcAlert(100, 3),
    SuspiciousLogin(15,3);

    companion object {
        private val map = values().associateBy(AlertType::type)

        /**
         * Only code 0 yields Unknown. A null or unlisted code, such as 16, returns null.
         */
        fun fromInt(type: Int?): AlertType? = type?.let { map[it] }
    }
}
