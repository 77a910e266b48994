package com.eltavo.app.enums

// ====================================================================================================================
// enum representing how often a money movement happens
// ====================================================================================================================
enum class MoneyMovementFrequency {
    Recurring,
    /**
     * A `when` used as an expression over this enum must cover both constants.
     */
    OneTime
}
