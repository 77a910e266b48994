/*
 * Decides whether one transaction is shown. It first checks the search text against the
 * description, the formatted amount with and without commas, and the raw amount. If the text
 * matches, the type and sign filters can then only hide the transaction.
 */
package com.eltavo.app.modules.transactions

import com.eltavo.app.models.Transaction
import java.util.Locale

class TransactionFilter {
    fun filter(transaction: Transaction, filterText: String?,
               filterDebits: Boolean, filterCredits: Boolean,
               filterChecks: Boolean, filterTransfers: Boolean): Boolean {
        var show = true

        if (filterText != null)
            // Case is ignored except for the raw amount. For example, a formatted "1,250.00"
            // matches the search "1250" only after its commas are removed.
            show = (transaction.description?.contains(filterText, true) ?: false) ||
                    (transaction.amountDisplayable()?.contains(filterText, true) ?: false) ||
                    (transaction.amountDisplayable()?.replace(",", "")?.contains(filterText, true) ?: false) ||
                    transaction.amount?.toString()?.contains(filterText) == true

        if (show) {
            // The check and transfer filters apply only when type is non-null.
            transaction.type?.let{
                // A transaction counts as a check if flagged so or typed as a check or share draft
                val isCheck = (transaction.isCheck ?: false) || it.uppercase(Locale.ROOT) == "CHECK" || it.uppercase(Locale.ROOT) == "SHARE DRAFT"
                if (filterChecks && !isCheck) show = false
                if (filterTransfers && !transaction.isTransfer) show = false
                if (filterChecks && filterTransfers) show = false
            }

            transaction.amount?.let{
                // When both or neither of debits and credits are selected, the sign is ignored.
                // Debits keeps only negative amounts, so -5 passes and 0 is hidden.
                if (!(filterDebits && filterCredits)) {
                    if (filterDebits && it >= 0) show = false
                    else if (filterCredits && it < 0) show = false
                }
            }
        }

        return show
    }
}
