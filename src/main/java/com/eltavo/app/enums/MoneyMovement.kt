package com.eltavo.app.enums

// ====================================================================================================================
// enum representing the two kinds of money movement
// ====================================================================================================================
enum class MoneyMovement {
    Payment,
    /**
     * A `when` used as an expression over this enum must cover both constants.
     */
    A2A,
}
