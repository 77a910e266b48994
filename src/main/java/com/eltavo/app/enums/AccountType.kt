/*
 * Top-level account types coded 1 to 7 with title resources, resolved from integer codes through a
 * map built once from all entries.
 */
package com.eltavo.app.enums

import com.eltavo.app.R

enum class AccountType(val value: Int, val title: Int) {
    CheckingAccount(1, R.string.checking),
    SavingAccount(2, R.string.savings),
    CreditCardAccount(3, R.string.credit_card),
    LoanAccount(4, R.string.loan),
    BrokerageAccount(5, R.string.brokerage),
    RetirementAccount(6, R.string.retirement),
    MoneyMarketAccount(7, R.string.money_market);

    companion object {
        private val map = AccountType.values().associateBy(AccountType::value)
        /**
         * Returns null for a null or unknown code, for example fromInt(8).
         */
        fun fromInt(type: Int?) = map[type]
    }
}
