/*
 * Decides whether one payment passes a search text and a sign filter; filter returns true only
 * when both checks pass.
 */
package com.eltavo.app.modules.transfer.fragments

import com.eltavo.app.models.Payment
import org.apache.commons.lang.StringUtils

class PaymentFilter {

    fun filter(
        payment: Payment,
        filterText: String?,
        filterDebits: Boolean,
        filterCredits: Boolean,
        filterChecks: Boolean,
        filterTransfers: Boolean
    ): Boolean {
        var isPass = true

        // A null filterText passes every payment. Otherwise the description, the displayable
        // amount, that amount without commas, or the raw amount must contain the text; for
        // example, a displayable "1,234.50" matches "1234" only through the comma-stripped form.
        if (filterText != null) {
            isPass = false

            if (StringUtils.isNotEmpty(payment.description) && payment.description?.contains(filterText, true) == true)
                isPass = true
            else if (StringUtils.isNotEmpty(payment.amountDisplayable()) && payment.amountDisplayable().contains(filterText, true))
                isPass = true
            else if (StringUtils.isNotEmpty(payment.amountDisplayable()) && payment.amountDisplayable().replace(",", "").contains(filterText, true))
                isPass = true
            else if (payment.amount?.toString()?.contains(filterText) == true)
                isPass = true
        }

        if (isPass) {
            val amount = payment.amount

            // A null amount skips this check; filterDebits drops amounts of zero or more, and
            // filterCredits drops negatives.
            if (amount != null) {
                if (filterDebits && amount >= 0) isPass = false
                if (filterCredits && amount < 0) isPass = false
            }
        }

        return isPass
    }
}
