/*
 * Brokerage account subtypes, each with an integer code and a title string resource.
 */
package com.eltavo.app.enums

import com.eltavo.app.R

enum class AccountBrokerageSubtype(val value: Int, val titleResId: Int) {
    BROKERAGE(1, R.string.subtype_brokerage),
    CERTIFICATE(2, R.string.certificate),
    FIVE_TWO_NINE(4, R.string.subtype_529)
}
