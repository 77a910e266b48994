package com.alvetec.rdcframework.api

/**
 * RDC Parameters.
 * The RDC parameters holds the configuration settings to use for the RDC viewers and deposit management.
 */
class RDCParameters {
    /** Settings for configuring the RDC framework. */
    val rdcSettings: RDCSettings = RDCSettings()
    /** Theme schema that sets the theme styles for UI elements. */
    val uiSchema: RDCUISchema = RDCUISchema()
    /** Array of deposit accounts used by the parent to provide possible user deposit accounts to the pickers. */
    val depositAccounts: ArrayList<RDCDepositAccount> = ArrayList()
    /** Index of the selected account. */
    var selectedAccount: Int = -1

    /**
     * getRDCFragment logs this only in debug mode. The accounts are joined as a List's string
     * form, so brackets and commas appear between entries.
     */
    fun debugDescription(): String {
        return (("rdcSettings:\n" + rdcSettings.debugDescription() + "\n"
                + "uiSchema:\n" + uiSchema.debugDescription() + "\n"
                + "depositAccounts:\n" + depositAccounts.map { "\nACCOUNT:\n" + it.debugDescription() + "\n" }
                + "\nselectedAccount: " + selectedAccount)
                )
    }
}
