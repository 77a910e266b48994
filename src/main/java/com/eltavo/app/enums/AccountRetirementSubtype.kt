/*
 * Retirement account subtypes coded 1 to 4 with title resources, each paired with a message target
 * by AccountViewMessageTargets.
 */
package com.eltavo.app.enums

import com.eltavo.app.R

enum class AccountRetirementSubtype(val value: Int, val titleResId: Int) {
    TRADITIONAL_401(1, R.string.traditional_401k),
    ROTH_401(2, R.string.roth_401k),
    TRADITIONAL_IRA(3, R.string.traditional_ira),
    ROTH_IRA(4, R.string.roth_ira)
}
