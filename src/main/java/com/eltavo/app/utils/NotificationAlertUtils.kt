/*
 * Builds the user-facing text and account choices for notification alerts, keyed by the integer
 * category and type constants below. The description text comes from the site profile's per-type
 * alert config. Its template has placeholders filled from the alert's account, trigger value,
 * transaction type and schedule, and the config's fallback template is used when a placeholder
 * remains or the result is empty. Other members map a type to its input label, the accounts a user
 * may pick, and whether a trigger value or account must be entered. The object keeps no state and
 * reads only the alert, financial profile and site profile passed in.
 */
package com.eltavo.app.utils

import android.content.Context
import com.eltavo.app.R
import com.eltavo.app.enums.AccountLinkType
import com.eltavo.app.enums.AlertTransactionOptions
import com.eltavo.app.models.Account
import com.eltavo.app.models.FinancialProfile
import com.eltavo.app.models.NotificationAlert
import com.eltavo.app.models.SiteProfile

@Suppress("unused")
object NotificationAlertUtils {

    // MARK: Constants

    const val balanceDetailAlertCategory: Int = 1
    const val reminderAlertCategory: Int = 2
    const val activityAlertCategory: Int = 3
    const val visaAlertCategory: Int = 4

    /**
     * Type codes are compared against both alert.alertType and each config's type, so the two must
     * use the same numbers; rdcAlertType is handled by its own early return in alertAccounts.
     */
    const val paymentDueAlertType: Int = 1
    const val highBalanceAlertType: Int = 2
    const val lowBalanceAlertType: Int = 3
    const val balanceUpdateAlertType: Int = 4
    const val paymentOverdueAlertType: Int = 5
    const val maturityDateAlertType: Int = 6
    const val checkClearedAlertType: Int = 7
    const val largeDepositAlertType: Int = 8
    const val largeWithdrawalAlertType: Int = 9
    const val overdrawnAlertType: Int = 10
    const val visaPaymentReminderAlertType: Int = 11
    const val visaTransactionAlertType: Int = 12
    const val visaFraudAlertType: Int = 13
    const val visaStatementAlertType: Int = 14
    const val suspiciousLoginAlertType: Int = 15
    const val rdcAlertType: Int = 100

    // MARK: Descriptions

    fun alertDescription(context: Context, alert: NotificationAlert, financialProfile: FinancialProfile?, siteProfile: SiteProfile): String {
        // An unknown type or a missing config gives an empty template, so str ends up empty and
        // the fallback below is used.
        val template = template(alert.alertType, siteProfile)

        // The trigger-value text fills {{days}}, {{amount}} and {{schedule}} alike, because it is
        // already formatted per type; a paymentDue alert with triggerValue 3.0 turns "Due in
        // {{days}}" into "Due in 3 days".
        val str = template.replace("{{accountName}}", alertAccountName(alert, financialProfile))
            .replace("{{days}}", alertTriggerValueDescription(context, alert))
            .replace("{{amount}}", alertTriggerValueDescription(context, alert))
            .replace("{{transactionType}}", alertTransactionType(context, alert))
            .replace("{{schedule}}", alertTriggerValueDescription(context, alert))

        // Any placeholder left unreplaced means the template could not be filled in
        return if (Regex(".*\\{\\{\\w+\\}\\}.*").matches(str) || str.isEmpty()) {
            // This can also be empty when the type has no config.
            fallbackTemplate(alert.alertType, siteProfile)
        } else {
            str
        }

    }

    /**
     * Formats triggerValue by type: a day count for reminder types, currency for amount types, a
     * frequency name for balance updates, and an empty string otherwise or when the value is
     * missing.
     */
    fun alertTriggerValueDescription(context: Context, alert: NotificationAlert): String {
        return when (alert.alertType) {
            paymentDueAlertType,
            maturityDateAlertType,
            visaPaymentReminderAlertType -> {
                // Fractions are truncated, so 2.7 gives "2 days"; only exactly 1.0 gives the
                // singular "1 day".
                alert.triggerValue?.let { "${it.toInt()} day${if (it == 1.0) "" else "s"}" }
                    ?: ""
            }
            highBalanceAlertType,
            lowBalanceAlertType,
            largeDepositAlertType,
            largeWithdrawalAlertType,
            visaTransactionAlertType -> {
                alert.triggerValue?.let { CurrencyUtil.formatCurrency(it) } ?: ""
            }
            balanceUpdateAlertType -> {
                // With no schedule, the text is empty.
                if (alert.schedule != null) TransferUtils.frequencyName(
                    context,
                    alert.schedule
                ) else ""
            }
            else -> ""
        }
    }

    /**
     * A transaction code that fromInt does not recognise gives an empty string.
     */
    fun alertTransactionType(context: Context, alert: NotificationAlert): String =
        AlertTransactionOptions.fromInt(alert.transactionType)?.let {
            context.getString(it.title)
        } ?: ""

    /**
     * A blank accountId gives an empty name for alerts not tied to an account. An id that the
     * profile cannot resolve gives a literal marker, and because it does not match the {{word}}
     * pattern, it does not trigger the fallback template.
     */
    private fun alertAccountName(alert: NotificationAlert, financialProfile: FinancialProfile?): String =
        if (!alert.accountId.isNullOrBlank()) {
            val account = AccountUtils.getAccount(financialProfile, alert.accountId)
            account?.accountNameNumberDescription() ?: "<invalid_account_name>"
        } else {
            ""
        }

    /**
     * These labels are hard-coded English, not string resources, and they cover exactly the types
     * for which alertNeedsTriggerValue is true.
     */
    fun alertValueFloatLabel(alertType: Int): String {
        return when (alertType) {
            paymentDueAlertType, visaPaymentReminderAlertType -> "Days in Advance"
            maturityDateAlertType -> "Days prior to maturity"
            highBalanceAlertType, lowBalanceAlertType -> "Balance Amount"
            largeDepositAlertType -> "Deposit Amount"
            largeWithdrawalAlertType -> "Withdrawal Amount"
            visaTransactionAlertType -> "Exceeding Amount"
            else-> ""
        }
    }

    /**
     * Except for visaFraud, every branch limits its result to the INTERNAL link type; unknown
     * types get an empty list.
     */
    fun alertAccounts(alertType: Int, financialProfile: FinancialProfile): List<Account> {
        if (alertType == rdcAlertType) { return AccountUtils.accountsWithCheckDeposit(financialProfile,
            AccountLinkType.INTERNAL.value
        ) }

        return when (alertType) {
            // paymentDue and paymentOverdue both draw debt accounts from active credit cards plus
            // active loans.
            paymentDueAlertType -> AccountUtils.debtAccounts(creditPlusLoanAccounts(financialProfile), AccountLinkType.INTERNAL.value)
            lowBalanceAlertType,
            highBalanceAlertType,
            balanceUpdateAlertType -> AccountUtils.allAccounts(financialProfile, AccountLinkType.INTERNAL.value)
            paymentOverdueAlertType -> AccountUtils.debtAccounts(creditPlusLoanAccounts(financialProfile), AccountLinkType.INTERNAL.value)
            // A profile with no brokerage passes null here.
            maturityDateAlertType -> AccountUtils.accountsWithMaturityDate(financialProfile.brokerage?.activeAccounts(), AccountLinkType.INTERNAL.value)
            checkClearedAlertType -> AccountUtils.accountsWithChecksCleared(financialProfile, AccountLinkType.INTERNAL.value)
            largeDepositAlertType -> AccountUtils.allAccounts(financialProfile, AccountLinkType.INTERNAL.value)
            largeWithdrawalAlertType -> AccountUtils.allAccounts(financialProfile, AccountLinkType.INTERNAL.value)
            overdrawnAlertType -> AccountUtils.accountsWithChecksCleared(financialProfile, AccountLinkType.INTERNAL.value)
            visaPaymentReminderAlertType -> AccountUtils.creditCardAccounts(financialProfile.creditCard?.activeAccounts(), AccountLinkType.INTERNAL.value)
            visaTransactionAlertType -> AccountUtils.creditCardAccounts(financialProfile.creditCard?.activeAccounts(), AccountLinkType.INTERNAL.value)
            visaFraudAlertType -> AccountUtils.internalCheckingAndCreditCardAccounts(financialProfile)
            visaStatementAlertType -> AccountUtils.creditCardAccounts(financialProfile.creditCard?.activeAccounts(), AccountLinkType.INTERNAL.value)
            else -> emptyList()
        }
    }

    // MARK: Helpers

    private fun creditPlusLoanAccounts(financialProfile: FinancialProfile): MutableList<Account> {
        // Credit cards are added before loans; a missing product group adds nothing.
        val accounts = mutableListOf<Account>()

        accounts.addAll(financialProfile.creditCard?.activeAccounts() ?: emptyList())
        accounts.addAll(financialProfile.loan?.activeAccounts() ?: emptyList())

        return accounts
    }

    // MARK: Alert Configuration

    fun title(alertType: Int, siteProfile: SiteProfile?): String =
        siteProfile?.alertConfigs?.firstOrNull {
            // Only the first config with a matching type is used, and later duplicates are
            // ignored. A null profile or a missing config gives an empty string; the lookups below
            // follow the same rule.
            it.type == alertType
        }?.title ?: ""

    fun subTitle(alertType: Int, siteProfile: SiteProfile): String =
        siteProfile.alertConfigs?.firstOrNull {
            it.type == alertType
        }?.subTitle ?: ""

    /**
     * The app's default disclaimer is used both when the site gives no disclosure and when its
     * text is empty.
     */
    fun alertDisclosure(context: Context, siteProfile: SiteProfile): String =
        siteProfile.disclosures?.editAlertDisclosure?.let {
            it.ifEmpty {
                context.getString(R.string.alert_disclaimer)
            }
        } ?: context.getString(R.string.alert_disclaimer)

    private fun template(alertType: Int, siteProfile: SiteProfile): String =
        siteProfile.alertConfigs?.firstOrNull {
            it.type == alertType
        }?.template ?: ""

    private fun fallbackTemplate(alertType: Int, siteProfile: SiteProfile): String {
        return siteProfile.alertConfigs?.firstOrNull {
            it.type == alertType
        }?.fallbackTemplate ?: ""
    }

    // MARK: - Helpers

    fun alertNeedsTriggerValue(alertType: Int): Boolean =
        alertNeedsIntValue(alertType) || alertNeedsDollarValue(alertType)

    /**
     * Amount types, shown as currency by alertTriggerValueDescription.
     */
    private fun alertNeedsDollarValue(alertType: Int): Boolean =
        alertType == largeDepositAlertType ||
        alertType == largeWithdrawalAlertType ||
        alertType == visaTransactionAlertType ||
        alertType == highBalanceAlertType ||
        alertType == lowBalanceAlertType

    /**
     * Day-count types, shown as "N days" by alertTriggerValueDescription.
     */
    private fun alertNeedsIntValue(alertType: Int): Boolean =
        alertType == paymentDueAlertType ||
        alertType == maturityDateAlertType ||
        alertType == visaPaymentReminderAlertType

    /**
     * Returns false for all other types, including visaFraud, suspiciousLogin and rdc.
     */
    fun alertNeedsAccount(alertType: Int): Boolean {
        return when (alertType) {
            paymentDueAlertType,
            highBalanceAlertType,
            lowBalanceAlertType,
            balanceUpdateAlertType,
            paymentOverdueAlertType,
            maturityDateAlertType,
            checkClearedAlertType,
            largeDepositAlertType,
            largeWithdrawalAlertType,
            visaPaymentReminderAlertType,
            visaTransactionAlertType,
            visaStatementAlertType -> true
            else -> false
        }
    }

    fun isBalanceUpdateAlert(alertType: Int): Boolean =
        alertType == balanceUpdateAlertType

    fun isTransactionAlertType(alertType: Int): Boolean =
        alertType == visaTransactionAlertType

}
