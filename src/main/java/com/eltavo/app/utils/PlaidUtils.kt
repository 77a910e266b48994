/*
 * Builds Plaid Link configurations from a link token, maps numeric external status codes to
 * localized text and a severity rank, and turns a Link success result into the app's PlaidMetaData
 * model or a one-sentence summary. All functions are stateless and read only their arguments.
 */
package com.eltavo.app.utils

import android.content.Context
import com.plaid.link.configuration.LinkTokenConfiguration
import com.plaid.link.result.LinkSuccessMetadata
import com.eltavo.app.R
import com.eltavo.app.models.PlaidAccount
import com.eltavo.app.models.PlaidInstitution
import com.eltavo.app.models.PlaidMetaData

object PlaidUtils {


    fun authenticatePaymentConfig(webHookUrl: String, linkToken: String): LinkTokenConfiguration {
        return LinkTokenConfiguration.Builder()
                .token(linkToken)
                .build()
    }

    fun linkAccounts(linkToken: String): LinkTokenConfiguration {
        return LinkTokenConfiguration.Builder()
                .token(linkToken)
                .build()
    }

    /**
     * Codes 1 and 2 share one string; any other unlisted code, or null, uses the generic string
     * with the code inserted as text, so 5 gives "5" and null gives "null".
     */
    fun externalStatusDescription(externalStatus: Int?, context: Context): String {
        return when(externalStatus) {
            0 -> context.getString(R.string.external_status_description_0)
            1, 2 -> context.getString(R.string.external_status_description_1_2)
            3 -> context.getString(R.string.external_status_description_3)
            4 -> context.getString(R.string.external_status_description_4)
            6 -> context.getString(R.string.external_status_description_6)
            8 -> context.getString(R.string.external_status_description_8)
            else -> context.getString(R.string.external_status_description_generic, "$externalStatus")
        }
    }

    /**
     * Code 0 has its own description but ranks -1 here; for example 3 returns 1 and 6 returns 2.
     */
    fun externalStatusSeverity(externalStatus: Int?): Int {
        // Higher values are more severe; -1 when the status has no severity
        return when(externalStatus) {
            1, 2 -> 0
            3 -> 1
            4, 6, 8 -> 2
            else -> -1
        }
    }

    fun plaidMetaData(metaData: LinkSuccessMetadata): PlaidMetaData {
        val accounts = mutableListOf<PlaidAccount>()
        for (account in metaData.accounts)
            accounts.add(
                    PlaidAccount(
                            account.id,
                            account.mask,
                            account.name,
                            account.subtype.accountType.json,
                            account.subtype.json,
                            account.verificationStatus?.json
                    )
                )
        // Throws NullPointerException when the institution, its id or its name is null; accounts
        // keep their input order.
        return PlaidMetaData (
            accounts = accounts,
            institution = PlaidInstitution(metaData.institution?.id!!, metaData.institution!!.name!!)
        )
    }

    /**
     * Returns an empty string when no institution name is present; unnamed accounts still count
     * toward the total but are left out of the list, e.g. accounts Checking and Savings at First
     * give "2 accounts at First were connected - Checking, Savings."
     */
    fun linkedAccountsNote(metadata: LinkSuccessMetadata): String {
        val institutionName = metadata.institution?.name ?: return ""
        val accounts = metadata.accounts
        val notes = StringBuilder()
        if (accounts.size == 1) notes.append("One account at $institutionName was connected - ") else notes.append(
            accounts.size.toString() + " accounts at $institutionName were connected - "
        )

        for (account in accounts) {
            val accountName = account.name ?: continue
            notes.append(accountName)
            notes.append(", ")
        }
        // Drops the trailing ", " left by the loop.
        return notes.dropLast(2).toString() + "."
    }

}
