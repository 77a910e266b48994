/*
 * Loan account subtypes with integer codes 1 to 7 and title resources; AccountViewMessageTargets
 * pairs each of these codes with its own message target.
 */
package com.eltavo.app.enums

import com.eltavo.app.R

enum class AccountLoanSubtype(val value: Int, val titleResId: Int) {
    MORTGAGE(1, R.string.mortgage),
    STUDENT(2, R.string.student),
    AUTO(3, R.string.auto),
    HOME_EQUITY(4, R.string.home_equity),
    OTHER(5, R.string.other),
    COMMERCIAL(6, R.string.commercial),
    PERSONAL(7, R.string.personal)
}
