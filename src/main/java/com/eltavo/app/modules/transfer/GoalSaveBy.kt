/*
 * Enum with two constants, naming a target date or an amount.
 */
package com.eltavo.app.modules.transfer

enum class GoalSaveBy {
    TargetDate, Amount
}
