/*
 * Checks a goal amount typed by the user against the account balance and a fixed ceiling,
 * reporting failure only by throwing ValidatorStringException with a localized message.
 */
package com.eltavo.app.models

import android.content.Context
import com.eltavo.app.R
import com.eltavo.app.exceptions.ValidatorStringException
import com.eltavo.app.utils.CurrencyUtil

class GoalAmountValidator(val context: Context, private val accountBalance: Double, private val originalAmount: Double) : Validator {
    override fun validate(value: String?): Boolean {
        // Null input is treated as 0.0.
        val newAmount = if (value != null) {
            CurrencyUtil.parseCurrency(value)
        } else {
            0.0
        }
        // An unchanged amount passes without checks; e.g. with balance 1000 and original 500,
        // entering 800 fails, 1500 passes, and 10,000,000 hits the ceiling.
        if (newAmount != originalAmount) {
            if (newAmount <= accountBalance) {
                throw ValidatorStringException(String.format(context.getString(R.string.goal_amount_error), CurrencyUtil.formatCurrency(accountBalance)))
            } else if (newAmount >= 1E7) {
                // Upper limit for a goal amount
                throw ValidatorStringException(String.format(context.getString(R.string.goal_max_amount_error), CurrencyUtil.formatCurrency(1E7)))
            }
        }
        return true
    }
}
