/*
 * Lists the ways a recurring transfer can end, and gives each one a localized label taken from the
 * application context.
 */
package com.eltavo.app.modules.transfer

import com.eltavo.app.PFApplication
import com.eltavo.app.R

enum class TransferUntil {
    I_CANCEL,
    END_DATE,
    NUM_TRANSFERS,
    NONE;

    fun getLabel(): String {
        val context = PFApplication.context;
        // When no application context is available, every value returns an empty label, not only
        // NONE.
        if (context != null) {
            when (this) {
                I_CANCEL -> return context.getString(R.string.until_i_cancel)
                END_DATE -> return context.getString(R.string.until_end_date)
                NUM_TRANSFERS -> return context.getString(R.string.until_number_of_transfers)
                NONE -> return ""
            }
        }

        return ""
    }

}
