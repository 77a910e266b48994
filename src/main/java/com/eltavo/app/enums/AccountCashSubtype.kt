/*
 * Cash account subtypes, each pairing an integer code with a title string resource.
 */
package com.eltavo.app.enums

import com.eltavo.app.R

enum class AccountCashSubtype(val value: Int, val titleResId: Int) {
    CHECKING(1, R.string.checking),
    SAVINGS(2, R.string.savings),
    MONEY_MARKET(3, R.string.money_market)
}
