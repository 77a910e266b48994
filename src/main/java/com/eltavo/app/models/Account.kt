/*
 * Holds one financial account as parsed from JSON through the @Json key mappings, and derives type
 * checks, status checks and display strings from its raw codes and amounts. Type checks compare
 * the type, linkedType and loanType codes against AccountType, AccountLinkType and
 * AccountLoanSubtype values. Display methods format amounts with CurrencyUtil and dates with
 * DateUtil, and most fall back to a shared not-applicable text when a value is null. The payments
 * and goal lookups read shared state held by DataManager. The class is also a hand-written
 * Parcelable: the Parcel constructor must read every field in the same order, and with the same
 * null markers, that writeToParcel writes them.
 */
package com.eltavo.app.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.enums.AccountLinkType
import com.eltavo.app.enums.AccountLoanSubtype
import com.eltavo.app.enums.AccountType
import com.eltavo.app.extensions.notApplicable
import com.eltavo.app.managers.DataManager
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.AddressUtils
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.utils.DateUtil
import com.squareup.moshi.Json
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Objects
import kotlin.math.roundToInt
import org.apache.commons.lang.StringUtils
import kotlinx.parcelize.parcelableCreator

/**
 * The explicit equals, hashCode and toString below replace the ones a data class would generate,
 * while copy and the component functions are still generated from this full property list.
 * _payments keeps the raw JSON list; callers use the payments property, which can fall back to
 * shared data.
 */
data class Account(
    @Json(name = "id") val accountId: String,
    @Json(name = "type") val type: Int,
    @Json(name = "linked_type") val linkedType: Int?,
    @Json(name = "name") val name: String?,
    @Json(name = "payments_sub_name") val paymentsSubName: String?,
    @Json(name = "number") val number: String?,
    @Json(name = "hidden") val isHidden: Boolean? = false,
    @Json(name = "status") val status: String?,
    @Json(name = "external_status") val externalStatus: Int? = -1,
    @Json(name = "external_status_at") val externalStatusAt: Long? = -1L,
    @Json(name = "balance_at") val balanceAt: Long? = null,
    @Json(name = "provider_name") val providerName: String?,
    @Json(name = "provider_primary_color") val providerPrimaryColor: String?,
    @Json(name = "provider_id") val providerId: String?,
    @Json(name = "ach_number") val achNumber: String?,
    @Json(name = "routing_number") val routingNumber: String?,
    @Json(name = "balance") val balance: Double?,
    @Json(name = "loan_type") val loanType: Int?,
    @Json(name = "loan_type_description") val loanTypeDescription: String?,
    @Json(name = "payment_due_date") val paymentDueDate: Long?,
    @Json(name = "payment_due_date_iso_date") val paymentDueDateISO: String?,
    @Json(name = "minimum_payment") val minimumPayment: Double?,
    @Json(name = "available_credit") val availableCredit: Double?,
    @Json(name = "payoff_amount") val payoffAmount: Double?,
    @Json(name = "bill_pay_ok") val billPayOk: Boolean?,
    @Json(name = "transfer_to") val transferTo: Boolean = false,
    @Json(name = "transfer_from") val transferFrom: Boolean = false,
    @Json(name = "is_a2a_to") val isA2ATo: Boolean? = false,
    @Json(name = "is_a2a_from") val isA2AFrom: Boolean? = false,
    @Json(name = "is_external_p2p") val isExternalP2P: Boolean? = false,
    @Json(name = "available_balance") val availableBalance: Double?,
    @Json(name = "cash_type") val cashType: Int? = -1,
    @Json(name = "trans_remaining") val transRemaining: Long?,
    @Json(name = "is_primary") val isPrimary: Boolean?,
    @Json(name = "is_primary_owner") val isPrimaryOwner: Boolean = false,
    @Json(name = "ytd_dividend") val ytdDividend: Double?,
    @Json(name = "last_dividend") val lastDividend: Double?,
    @Json(name = "accrued_dividends") val accruedDividends: Double?,
    @Json(name = "last_year_dividend") val lastYearDividend: Double?,
    @Json(name = "payment_option") val paymentOption: Int?,
    @Json(name = "credit_limit") val creditLimit: Double?,
    @Json(name = "interest_rate") val interestRate: Double?,
    @Json(name = "ytd_interest") val ytdInterest: Double?,
    @Json(name = "last_year_interest") val lastYearInterest: Double?,
    @Json(name = "last_statement_balance") val lastStatementBalance: Double?,
    @Json(name = "last_statement_date") val lastStatementDate: Long?,
    @Json(name = "last_statement_date_iso_date") val lastStatementDateISO: String?,
    @Json(name = "reward_points") val rewardPoints: Double?,
    @Json(name = "is_rewards") val isRewards: Boolean?,
    @Json(name = "special_state") val isSpecialState: Boolean? = false,
    @Json(name = "special_state_reasons") val specialStateReasons: List<String>?,
    @Json(name = "original_principal") val originalPrincipal: Double?,
    @Json(name = "origination_date") val originationDate: Long?,
    @Json(name = "origination_date_iso_date") val originationDateISO: String?,
    @Json(name = "primary_owner") val primaryOwner: String?,
    @Json(name = "primary_owner_display_name") val primaryOwnerName: String?,
    @Json(name = "loan_term") val loanTerm: String?,
    @Json(name = "brokerage_type") val brokerageType: Int?,
    @Json(name = "maturity_date") val maturityDate: Long?,
    @Json(name = "maturity_date_iso_date") val maturityDateISO: String?,
    @Json(name = "retirement_type") val retirementType: Int?,
    @Json(name = "owners") val owners: List<String>?,
    @Json(name = "inbound_check_deposit_eligible") val isCheckDepositEligible: Boolean? = false,
    @Json(name = "payments") val _payments: List<Payment>?,
    @Json(name = "primary_borrower_name") val primaryBorrowerName: String?,
    @Json(name = "secondary_borrower_name") val secondaryBorrowerName: String?,
    @Json(name = "escrow_balance") val escrowBalance: Double?,
    @Json(name = "current_late_fee") val currentLateFee: Double?,
    @Json(name = "fee_balance") val feeBalance: Double?,
    @Json(name = "past_due_amount") val pastDueAmount: Double?,
    @Json(name = "ytd_taxes") val ytdTaxes: Double?,
    @Json(name = "next_escrow_change_date") val nextEscrowChangeDate: Long?,
    @Json(name = "next_escrow_change_date_iso_date") val nextEscrowChangeDateISO: String?,
    @Json(name = "next_payment_change_date") val nextPaymentChangeDate: Long?,
    @Json(name = "next_payment_change_date_iso_date") val nextPaymentChangeDateISO: String?,
    @Json(name = "property_address") val propertyAddress: Address?,
    @Json(name = "provider_logo") val providerLogo: String?,
    @Json(name = "ui_flags") val uiFlags: List<String>?,
    @Json(name = "external_payments_status") val externalPaymentsStatus: Int?
) : Parcelable {

    // Each of these three maps a null flag to false, so a missing value reads as disabled.
    fun isA2AFromEnabled(): Boolean = isA2AFrom ?: false

    fun isA2AToEnabled(): Boolean = isA2ATo ?: false

    fun isExternalP2PEnabled(): Boolean = isExternalP2P ?: false

    // Link checks compare linkedType alone; a null linkedType matches none of the link values, so
    // such an account is neither external, internal nor manual.
    fun isExternalAccount(): Boolean = linkedType == AccountLinkType.EXTERNAL.value

    fun isMoneyMarketAccount(): Boolean = type == AccountType.MoneyMarketAccount.value

    fun isCheckingAccount(): Boolean = type == AccountType.CheckingAccount.value

    fun isSavingsAccount(): Boolean = type == AccountType.SavingAccount.value

    // True for checking, savings and money market types; balanceStatus uses this to choose the
    // available label for non-external accounts.
    fun isCashAccount(): Boolean = (type == AccountType.CheckingAccount.value || type == AccountType.SavingAccount.value || type == AccountType.MoneyMarketAccount.value)

    // Covers checking and savings only, unlike isCashAccount, which also takes money market.
    fun isEnableExternalPaymentsAccount(): Boolean = (type == AccountType.CheckingAccount.value || type == AccountType.SavingAccount.value)

    fun isLoanAccount(): Boolean = type == AccountType.LoanAccount.value

    fun isCreditCardAccount(): Boolean = type == AccountType.CreditCardAccount.value

    // Both the loan type and the loan subtype must match, so a subtype code on a non-loan account
    // is ignored.
    fun isCommercialLoan(): Boolean = (type == AccountType.LoanAccount.value && loanType == AccountLoanSubtype.COMMERCIAL.value)

    // Private; hasLineOfCredit is its only caller.
    private fun isHomeEquityLoan(): Boolean = (type == AccountType.LoanAccount.value && loanType == AccountLoanSubtype.HOME_EQUITY.value)

    fun isBrokerageAccount(): Boolean = type == AccountType.BrokerageAccount.value

    fun isRetirementAccount(): Boolean = type == AccountType.RetirementAccount.value

    // Counts only savings and brokerage; checking, money market and retirement accounts are not
    // asset accounts here, though isDebitAccount takes all of them.
    fun isAssetAccount(): Boolean = (type == AccountType.SavingAccount.value || type == AccountType.BrokerageAccount.value)

    fun isDebtAccount(): Boolean = (type == AccountType.CreditCardAccount.value || type == AccountType.LoanAccount.value)

    // Matches five types: checking, savings, brokerage, retirement and money market.
    fun isDebitAccount(): Boolean = (type == AccountType.CheckingAccount.value || type == AccountType.SavingAccount.value || type == AccountType.BrokerageAccount.value
            || type == AccountType.RetirementAccount.value || type == AccountType.MoneyMarketAccount.value)

    // Equivalent to isInternalAccount combined with isDebtAccount.
    fun isInternalDebtAccount(): Boolean = (linkedType == AccountLinkType.INTERNAL.value && (type == AccountType.CreditCardAccount.value || type == AccountType.LoanAccount.value))

    fun isInternalAccount(): Boolean = (linkedType == AccountLinkType.INTERNAL.value)

    fun isManualAccount(): Boolean = (linkedType == AccountLinkType.MANUAL.value)

    // Tests the same condition as isInternalAccount.
    fun isCUAccount(): Boolean = (linkedType == AccountLinkType.INTERNAL.value)

    // Looks at loanType alone and does not require type to be a loan.
    fun isAutoLoan(): Boolean = loanType == 3

    fun isMortgage(): Boolean = (type == AccountType.LoanAccount.value && loanType == AccountLoanSubtype.MORTGAGE.value)

    // All three must hold: an internal link, a type listed in
    // AccountUtils.cashAdvanceAccountTypes, and transferFrom set.
    fun hasCashAdvance(): Boolean =
        (linkedType == AccountLinkType.INTERNAL.value && AccountUtils.cashAdvanceAccountTypes.contains(type) && transferFrom)

    // Compares linkedType with the literal 2 rather than an AccountLinkType value, and also needs
    // a home equity loan that allows transfers out.
    fun hasLineOfCredit(): Boolean =
        (linkedType == 2 && isHomeEquityLoan() && transferFrom)

    // Any payment with a nonzero frequency counts here, while getNumActiveAutopayments only counts
    // frequencies above 1, so for frequencies 0, 1 and 3 this returns true and the count is 1.
    // Both read the payments getter, so they may use shared data, and a missing list gives false
    // and 0.
    fun hasAutoPayEnabled(): Boolean =
        payments?.any { it.frequency != 0 } ?: false

    fun getNumActiveAutopayments(): Int =
        payments?.count { it.frequency > 1 } ?: 0

    // Needs both availableCredit and creditLimit present and availableCredit nonzero; a zero
    // creditLimit by itself does not make this false.
    fun hasCredit(): Boolean =
        (availableCredit != null && creditLimit != null && availableCredit != 0.0)

    // Branches are tried in order, so an external or manual account never shows the owner name,
    // even when the user is not the primary owner.
    fun accountSubtitleDescription(context: Context): String {
        when {
            isExternalAccount() -> {
                return "External ${AccountUtils.accountTypeDisplayable(type)}"
            }
            isManualAccount() -> {
                return "${context.getString(R.string.manual)} ${AccountUtils.accountTypeDisplayable(type)}"
            }
            // Reached only when the account is neither external nor manual, which includes a null
            // linkedType.
            !isPrimaryOwner -> {
                // Holds the subtitle text despite its name; a type label of Checking with an owner
                // name present becomes Checking (owner name), and a null owner name leaves the
                // label alone.
                var index = AccountUtils.accountTypeDisplayable(type)
                primaryOwnerNameDisplayable()?.let {
                    index += " ($it)"
                }
                return index
            }
            else -> {
                return AccountUtils.accountTypeDisplayable(type)
            }
        }
    }

    // A null balance shows the not-applicable text from na(); most amount formatters below follow
    // this pattern, except availableBalanceDisplayable.
    fun balanceDisplayable(): String =
        balance?.let {
            CurrencyUtil.formatCurrency(it)
        } ?: na()

    // Returns balance minus availableBalance, for example 100.0 and 80.0 give 20.0. With no
    // available balance it returns the whole balance, and with no balance it returns 0.0.
    fun pendingAmount(): Double {
        val totalBalance = balance ?: null
        val avaiBalance = availableBalance ?: null
        return if (totalBalance != null && avaiBalance != null) totalBalance - avaiBalance else totalBalance ?: 0.0
    }

    // External accounts show an as-of line built from balanceAt, or -- when it is unknown.
    // balanceAt is multiplied by 1000 before formatting, so it is treated as seconds and passed on
    // as milliseconds.
    fun balanceStatus(context: Context): String {
        return if (isExternalAccount()) {
            if (this.balanceAt == null) {
                context.getString(R.string.as_of_, "--")
            } else
                context.getString(
                    R.string.as_of_,
                    DateUtil.transactionLongDateFormatter.format(this.balanceAt * 1000)
                )
        } else {
            // Non-external cash accounts label the figure as available; every other non-external
            // type labels it as balance.
            if (this.isCashAccount()) {
                context.getString(R.string.available)
            } else {
                context.getString(R.string.balance)
            }
        }
    }

    fun minimumPaymentDisplayable(): String =
        minimumPayment?.let {
            CurrencyUtil.formatCurrency(it)
        } ?: na()

    fun payoffAmountDisplayable(): String =
        payoffAmount?.let {
            CurrencyUtil.formatCurrency(it)
        } ?: na()

    fun availableCreditDisplayable(): String =
        availableCredit?.let {
            CurrencyUtil.formatCurrency(it)
        } ?: na()

    // Falls back to the formatted total balance, and only then to the not-applicable text, so the
    // label can show a figure that is not the available amount.
    fun availableBalanceDisplayable(): String =
        availableBalance?.let {
            CurrencyUtil.formatCurrency(it)
        } ?: balanceDisplayable()

    // String templates, logs and adapters that use toString show the name and number through this.
    override fun toString(): String =
        accountNameNumberDescription()

    fun ytdDividendDisplayable(): String =
        ytdDividend?.let {
            CurrencyUtil.formatCurrency(it)
        } ?: na()

    fun lastDividendDisplayable(): String =
        lastDividend?.let {
            CurrencyUtil.formatCurrency(it)
        } ?: na()

    fun accruedDividendsDisplayable(): String =
        accruedDividends?.let {
            CurrencyUtil.formatCurrency(it)
        } ?: na()

    fun lastYearDividendDisplayable(): String =
        lastYearDividend?.let {
            CurrencyUtil.formatCurrency(it)
        } ?: na()

    fun ytdInterestDisplayable(): String =
        ytdInterest?.let {
            CurrencyUtil.formatCurrency(it)
        } ?: na()

    // Formats interestRate unscaled and shows 0.000% when it is missing, whereas
    // interestRateDisplayable multiplies by 100 and shows the not-applicable text when missing.
    fun yieldDisplayable(): String {
        val number = (interestRate ?: 0.0)
        return "${decimalFormat().format(number)}%"
    }

    fun interestRateDisplayable(): String {
        interestRate?.let {
            // Scales a fraction to a percent: 0.0425 becomes 4.25 and is shown as 4.250%.
            val number: Double = ((it) * 100)
            return "${decimalFormat().format(number)}%"
        } ?: return na()
    }

    fun lastYearInterestDisplayable(): String =
        lastYearInterest?.let {
            CurrencyUtil.formatCurrency(it)
        } ?: na()

    fun lastStatementBalanceDisplayable(): String =
        lastStatementBalance?.let {
            CurrencyUtil.formatCurrency(it)
        } ?: na()

    fun creditLimitDisplayable(): String =
        creditLimit?.let {
            CurrencyUtil.formatCurrency(it)
        } ?: na()

    fun originalPrincipalDisplayable(): String =
        originalPrincipal?.let {
            CurrencyUtil.formatCurrency(it)
        } ?: na()

    // Missing parts print as the text null through the template, so a null number gives the
    // provider name followed by - null.
    fun nickName(): String {
        return  "${providerName} - ${number}"
    }

    // A null flag means not hidden.
    fun isHiddenEnabled(): Boolean = isHidden ?: false

    // Parses the ISO date string, not the maturityDate number, with the dash formatter and
    // reformats it with the short formatter; a null ISO string gives null. The origination,
    // payment due, next escrow change and next payment change displayables follow the same
    // two-step path.
    fun maturityDateDisplayable(): String? =
        maturityDateISO?.let { DateUtil.shortDashDateFormatter.parse(it) }?.let { DateUtil.shortDateFormatter.format(it) }

    // Always shows three decimals and rounds to the nearest step, halves going up, so 1.2346
    // becomes "1.235". A value only slightly above a thousandth step keeps that step. A
    // fresh instance per call keeps this mutable formatter out of shared state.
    private fun decimalFormat(): DecimalFormat {
        val df = DecimalFormat("0.000");
        df.roundingMode = RoundingMode.HALF_UP;
        return df
    }

    fun originationDateDisplayable(): String? =
        originationDateISO?.let { DateUtil.shortDashDateFormatter.parse(it) }?.let { DateUtil.shortDateFormatter.format(it) }

    fun paymentDueDateDisplayable(): String? =
        paymentDueDateISO?.let { DateUtil.shortDashDateFormatter.parse(it) }?.let { DateUtil.shortDateFormatter.format(it) }

    // Shows the today resource string when the parsed due date falls on the current day, otherwise
    // a short month-and-day form; a null ISO string gives null.
    fun paymentDueDateShortDisplayable(context: Context): String? =
        paymentDueDateISO?.let {
            DateUtil.shortDashDateFormatter.parse(it)
        }?.let {
            if (DateUtil.isToday(it.time))
                context.getString(R.string.today)
            else
                DateUtil.shortMonthDayFormatter.format(it)
        }

    // Looks up the not-applicable text with the application context; the !! throws if
    // notApplicable returns null, and any formatter using this fallback then fails too.
    private fun na() =
        notApplicable(PFApplication.context)!!

    // With a non-blank number, the name and number are joined by a space, and a null name then
    // prints as null. With a blank or missing number, it returns the name or an empty string.
    fun accountNameNumberDescription(): String =
        if (!number.isNullOrBlank()) "${name} ${number}" else name ?: ""

    // Appends each owner followed by a comma and line break, then drops the final comma and line
    // break, so owners A and B give A, a line break, then B. An empty or null list gives null.
    fun ownersDisplayable(): String? =
        owners?.let { owners ->
            if (owners.isNotEmpty()) {
                var displayable = ""
                owners.forEach {
                    displayable += "$it,\n"
                }
                displayable.dropLast(2)
            } else
                null
        }

    // Computed on every access, not cached. Embedded payments are used first; otherwise the
    // payments profile currently in DataManager is asked for this account id, and an unloaded
    // profile yields null. equals and hashCode also go through this getter.
    val payments: List<Payment>?
        get() = _payments ?: DataManager.instance.paymentsProfile.value?.paymentsToAccount(accountId)

    // Returns the first goal whose parentAccountId equals this account's id, or null when goals
    // are not loaded or none match.
    fun getGoal(): Goal? {
        val goals = DataManager.instance.goalsProfile.goals.value
        return goals?.find { it.parentAccountId == accountId }
    }

    // Only credit card and loan accounts get payment details; every other type gets null.
    fun paymentInfo(): PaymentInfo? {
        return if (type == AccountType.CreditCardAccount.value || type == AccountType.LoanAccount.value) {
            PaymentInfo(type, balance, minimumPayment,
                interestRate, paymentDueDate, lastStatementBalance)
        } else null
    }

    // externalStatus 1 or 2 means a sync is needed, and isHealthyAccount accepts -1 or 0. The
    // constructor default of -1 therefore counts as healthy, while null or any other value
    // satisfies neither check.
    fun needsExternalSync(): Boolean {
        return (externalStatus == 1 || externalStatus == 2)
    }

    fun isHealthyAccount(): Boolean {
        return (externalStatus == -1 || externalStatus == 0)
    }

    // True only when isSpecialState is true and the reasons list holds the exact, case-sensitive
    // string DELINQUENT; a null state or null reasons give false. Checking for null first lets
    // isSpecialState be smart cast to Boolean.
    fun isDelinquent(): Boolean {
        if (isSpecialState == null)
            return false
        if (isSpecialState) {
            specialStateReasons?.let {
                if (it.contains("DELINQUENT"))
                    return true
            }
        }

        return false
    }

    // Active unless the account is in a special state whose reasons include DELETED, FROZEN or
    // CLOSED; a null state, or a special state with other reasons or no reason list, still counts
    // as active.
    fun isAccountActive(): Boolean {
        if (isSpecialState == null)
            return true
        if (isSpecialState) {
            specialStateReasons?.let {
                if (it.contains("DELETED") || it.contains("FROZEN") || it.contains("CLOSED"))
                    return false
            }
        }
        return true
    }

    // Needs a positive minimumPayment and a parseable due date; a null payment or null ISO date
    // returns false.
    fun isPaymentDueWithinDays(days: Int): Boolean {
        if (minimumPayment == null)
            return false

        paymentDueDateISO?.let { DateUtil.shortDashDateFormatter.parse(it) }?.let {
            // && binds tighter than ||, so the inner test reads: (before today plus days and not
            // before today), or the same day as today plus days, or today. With days set to 7, a
            // date three days out passes the first part, the seventh day passes the second, and
            // yesterday fails all three, as judged by DateUtil's comparisons.
            if (minimumPayment > 0 && (DateUtil.isDateBefore(
                    it,
                    DateUtil.todayPlusDays(days)
                ) && !DateUtil.isDateBefore(
                    it,
                    DateUtil.todayDate()
                ) || DateUtil.isDateSame(
                    it,
                    DateUtil.todayPlusDays(days)
                ) || DateUtil.isToday(it.time)))
                return true
        }

        return false
    }

    // Gives the same type label the subtitle uses, without any prefix or owner.
    fun accountTypeDisplayable(): String =
        AccountUtils.accountTypeDisplayable(type)

    fun primaryOwnerNameDisplayable(): String? =
        primaryOwnerName

    // Never returns null despite the nullable type: a null or empty paymentsSubName gives an empty
    // string.
    fun paymentsSubNameDisplayable(): String? {
        if(StringUtils.isNotEmpty(paymentsSubName)){
            return paymentsSubName
        }else{
           return ""
        }

    }

    fun escrowBalanceDisplayable(): String =
        escrowBalance?.let {
            CurrencyUtil.formatCurrency(it)
        } ?: na()

    fun currentLateFeeDisplayable(): String =
        currentLateFee?.let {
            CurrencyUtil.formatCurrency(it)
        } ?: na()

    fun feeBalanceDisplayable(): String =
        feeBalance?.let {
            CurrencyUtil.formatCurrency(it)
        } ?: na()


    fun ytdTaxesDisplayable(): String =
        ytdTaxes?.let {
            CurrencyUtil.formatCurrency(it)
        } ?: na()

    fun nextEscrowChangeDateDisplayable(): String? =
        nextEscrowChangeDateISO?.let { DateUtil.shortDashDateFormatter.parse(it) }?.let { DateUtil.shortDateFormatter.format(it) }

    fun nextPaymentChangeDateDisplayable(): String? =
        nextPaymentChangeDateISO?.let { DateUtil.shortDashDateFormatter.parse(it) }?.let { DateUtil.shortDateFormatter.format(it) }

    fun pastDueAmountDisplayable(): String =
        pastDueAmount?.let {
            CurrencyUtil.formatCurrency(it)
        } ?: na()

    // Returns the raw description text, with the not-applicable fallback when it is null.
    fun loanTypeDescriptionDisplayable(): String =
        loanTypeDescription ?: na()

    // Builds the address text through AddressUtils; a null address gives the not-applicable text.
    fun propertyAddressDisplayable(): String =
        propertyAddress?.let {
            AddressUtils.addressInfoAsString(it)
        } ?: na()

    // Gives the balance as a rounded percent of the credit limit, for example 1234.5 of 5000 is
    // 24.69 and returns 25. A missing value or a zero limit returns 0, and balances above the
    // limit give values over 100.
    fun percentCreditUsage(): Int =
        if (balance != null && creditLimit != null && creditLimit != 0.0)
            ((balance / creditLimit) * 100).roundToInt()
        else 0

    // Compares the listed fields one by one. externalStatusAt, the ISO date strings and
    // externalPaymentsStatus are not compared, so accounts that differ only there are equal.
    // payments is read through its getter, so accounts without embedded payments are compared by
    // what DataManager holds for each id at that moment.
    override fun equals(other: Any?): Boolean {
        val account = (other as? Account)
        return (account != null
                && this.accountId == account.accountId
                && this.type == account.type
                && this.linkedType == account.linkedType
                && this.name == account.name
                && this.paymentsSubName == account.paymentsSubName
                && this.number == account.number
                && this.isHidden == account.isHidden
                && this.status == account.status
                && this.externalStatus == account.externalStatus
                && this.balanceAt == account.balanceAt
                && this.providerName == account.providerName
                && this.providerPrimaryColor == account.providerPrimaryColor
                && this.providerId == account.providerId
                && this.achNumber == account.achNumber
                && this.routingNumber == account.routingNumber
                && this.balance == account.balance
                && this.loanType == account.loanType
                && this.loanTypeDescription == account.loanTypeDescription
                && this.paymentDueDate == account.paymentDueDate
                && this.minimumPayment == account.minimumPayment
                && this.availableCredit == account.availableCredit
                && this.payoffAmount == account.payoffAmount
                && this.billPayOk == account.billPayOk
                && this.transferTo == account.transferTo
                && this.transferFrom == account.transferFrom
                && this.isA2ATo == account.isA2ATo
                && this.isA2AFrom == account.isA2AFrom
                && this.isExternalP2P == account.isExternalP2P
                && this.availableBalance == account.availableBalance
                && this.cashType == account.cashType
                && this.transRemaining == account.transRemaining
                && this.isPrimary == account.isPrimary
                && this.isPrimaryOwner == account.isPrimaryOwner
                && this.ytdDividend == account.ytdDividend
                && this.lastDividend == account.lastDividend
                && this.accruedDividends == account.accruedDividends
                && this.lastYearDividend == account.lastYearDividend
                && this.paymentOption == account.paymentOption
                && this.creditLimit == account.creditLimit
                && this.interestRate == account.interestRate
                && this.ytdInterest == account.ytdInterest
                && this.lastYearInterest == account.lastYearInterest
                && this.lastStatementBalance == account.lastStatementBalance
                && this.lastStatementDate == account.lastStatementDate
                && this.rewardPoints == account.rewardPoints
                && this.isRewards == account.isRewards
                && this.isSpecialState == account.isSpecialState
                && this.specialStateReasons == account.specialStateReasons
                && this.originalPrincipal == account.originalPrincipal
                && this.originationDate == account.originationDate
                && this.primaryOwner == account.primaryOwner
                && this.primaryOwnerName == account.primaryOwnerName
                && this.loanTerm == account.loanTerm
                && this.brokerageType == account.brokerageType
                && this.maturityDate == account.maturityDate
                && this.retirementType == account.retirementType
                && this.owners == account.owners
                && this.isCheckDepositEligible == account.isCheckDepositEligible
                && this.payments == account.payments
                && this.primaryBorrowerName == account.primaryBorrowerName
                && this.secondaryBorrowerName == account.secondaryBorrowerName
                && this.escrowBalance == account.escrowBalance
                && this.currentLateFee == account.currentLateFee
                && this.feeBalance == account.feeBalance
                && this.pastDueAmount == account.pastDueAmount
                && this.ytdTaxes == account.ytdTaxes
                && this.nextEscrowChangeDate == account.nextEscrowChangeDate
                && this.nextPaymentChangeDate == account.nextPaymentChangeDate
                && this.propertyAddress == account.propertyAddress
                && this.providerLogo == account.providerLogo
                && this.uiFlags == account.uiFlags)

    }

    // Hashes a subset of the fields that equals compares, leaving out uiFlags, so accounts that
    // are equal under equals always hash the same. Adding a field here without adding it to equals
    // would break that rule.
    override fun hashCode(): Int {
        return Objects.hash(
            accountId,
            type,
            linkedType,
            name,
            paymentsSubName,
            number,
            isHidden,
            status,
            externalStatus,
            balanceAt,
            providerName,
            providerPrimaryColor,
            providerId,
            achNumber,
            routingNumber,
            balance,
            loanType,
            loanTypeDescription,
            paymentDueDate,
            minimumPayment,
            availableCredit,
            payoffAmount,
            billPayOk,
            transferTo,
            transferFrom,
            isA2ATo,
            isA2AFrom,
            isExternalP2P,
            availableBalance,
            cashType,
            transRemaining,
            isPrimary,
            isPrimaryOwner,
            ytdDividend,
            lastDividend,
            accruedDividends,
            lastYearDividend,
            paymentOption,
            creditLimit,
            interestRate,
            ytdInterest,
            lastYearInterest,
            lastStatementBalance,
            lastStatementDate,
            rewardPoints,
            isRewards,
            isSpecialState,
            specialStateReasons,
            originalPrincipal,
            originationDate,
            primaryOwner,
            primaryOwnerName,
            loanTerm,
            brokerageType,
            maturityDate,
            retirementType,
            owners,
            isCheckDepositEligible,
            payments,
            primaryBorrowerName,
            secondaryBorrowerName,
            escrowBalance,
            currentLateFee,
            feeBalance,
            pastDueAmount,
            ytdTaxes,
            nextEscrowChangeDate,
            nextPaymentChangeDate,
            propertyAddress,
            providerLogo
        )
    }

    // Parcelling part
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.createStringArrayList(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.createStringArrayList(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else {
            // Size followed by the payments, without per-item markers
            val size = parcel.readInt()
            // The count written by writeToParcel sizes the list. Each element is then rebuilt
            // through Payment's parcelize creator, so Payment's writing and its creator must agree
            // on the format.
            val paymentList = ArrayList<Payment>(size)
            for (i in 0 until size) {
                paymentList.add(parcelableCreator<Payment>().createFromParcel(parcel))
            }
            paymentList
        },
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcelableCreator<Address>().createFromParcel(parcel),
        parcel.readString(),
        parcel.createStringArrayList(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    // No file descriptors are written, so the content flags are 0.
    override fun describeContents() = 0

    // The write order must match the Parcel constructor argument by argument. Each nullable number
    // or flag gets an int marker: 0 alone for null, or 1 followed by the value. Booleans travel as
    // ints 1 or 0, and strings and string lists are written directly. Inserting, removing or
    // reordering a field on one side only shifts every later read.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accountId)
        dest.writeInt(type)
        // The constructor reads this marker first and only reads the value when it is nonzero.
        if (this.linkedType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.linkedType)
        }
        dest.writeString(name)
        dest.writeString(paymentsSubName)
        dest.writeString(number)
        if (this.isHidden == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // A non-null Boolean takes two ints: the presence marker, then 1 or 0 for its value.
            dest.writeInt(if (this.isHidden) 1 else 0)
        }
        dest.writeString(status)
        if (this.externalStatus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.externalStatus)
        }
        // Long fields use the same marker scheme with writeLong, and the constructor pairs them
        // with readLong.
        if (this.externalStatusAt == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(this.externalStatusAt)
        }
        if (this.balanceAt == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(this.balanceAt)
        }
        dest.writeString(providerName)
        dest.writeString(providerPrimaryColor)
        dest.writeString(providerId)
        dest.writeString(achNumber)
        dest.writeString(routingNumber)
        if (this.balance == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(this.balance)
        }
        if (this.loanType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.loanType)
        }
        dest.writeString(loanTypeDescription)
        if (this.paymentDueDate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(this.paymentDueDate)
        }
        dest.writeString(paymentDueDateISO)
        if (this.minimumPayment == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(this.minimumPayment)
        }
        if (this.availableCredit == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(this.availableCredit)
        }
        if (this.payoffAmount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(this.payoffAmount)
        }
        if (this.billPayOk == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (this.billPayOk) 1 else 0)
        }
        // transferTo, transferFrom and later isPrimaryOwner are non-nullable, so each is written
        // as a single 1 or 0 with no presence marker.
        dest.writeInt(if (transferTo) 1 else 0)
        dest.writeInt(if (transferFrom) 1 else 0)
        if (this.isA2ATo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (this.isA2ATo) 1 else 0)
        }
        if (this.isA2AFrom == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (this.isA2AFrom) 1 else 0)
        }
        if (this.isExternalP2P == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (this.isExternalP2P) 1 else 0)
        }
        if (this.availableBalance == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(this.availableBalance)
        }

        if (this.cashType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.cashType)
        }
        if (this.transRemaining == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(this.transRemaining)
        }
        if (this.isPrimary == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (this.isPrimary) 1 else 0)
        }

        dest.writeInt(if (isPrimaryOwner) 1 else 0)

        if (this.ytdDividend == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(this.ytdDividend)
        }
        if (this.lastDividend == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(this.lastDividend)
        }
        if (this.accruedDividends == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(this.accruedDividends)
        }
        if (this.lastYearDividend == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(this.lastYearDividend)
        }

        if (this.paymentOption == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.paymentOption)
        }

        if (this.creditLimit == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(this.creditLimit)
        }
        if (this.interestRate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(this.interestRate)
        }

        if (this.ytdInterest == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(this.ytdInterest)
        }
        if (this.lastYearInterest == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(this.lastYearInterest)
        }
        if (this.lastStatementBalance == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(this.lastStatementBalance)
        }

        if (this.lastStatementDate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(this.lastStatementDate)
        }
        dest.writeString(lastStatementDateISO)

        if (this.rewardPoints == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(this.rewardPoints)
        }

        if (this.isRewards == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (this.isRewards) 1 else 0)
        }

        if (this.isSpecialState == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (this.isSpecialState) 1 else 0)
        }


        // String lists go through writeStringList, which the constructor reads back with
        // createStringArrayList; a null list comes back as null.
        dest.writeStringList(specialStateReasons)

        if (this.originalPrincipal == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(this.originalPrincipal)
        }

        if (this.originationDate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(this.originationDate)
        }

        dest.writeString(originationDateISO)

        dest.writeString(primaryOwner)
        dest.writeString(primaryOwnerName)
        dest.writeString(loanTerm)

        if (this.brokerageType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.brokerageType)
        }

        if (this.maturityDate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(this.maturityDate)
        }
        dest.writeString(maturityDateISO)

        if (this.retirementType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.retirementType)
        }
        dest.writeStringList(owners)

        if (this.isCheckDepositEligible == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (this.isCheckDepositEligible) 1 else 0)
        }

        // Writes the raw _payments, not the getter, so payments that came only from DataManager
        // are not parcelled and are looked up again through the getter after unparcelling.
        if (this._payments == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size is written once before the items, and each Payment writes itself with no
            // per-item marker, matching the read loop.
            dest.writeInt(this._payments.size)
            for (payment in this._payments) {
                payment.writeToParcel(dest, flags)
            }
        }
        dest.writeString(primaryBorrowerName)
        dest.writeString(secondaryBorrowerName)


        if (this.escrowBalance == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(this.escrowBalance)
        }

        if (this.currentLateFee == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(this.currentLateFee)
        }

        if (this.feeBalance == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(this.feeBalance)
        }

        if (this.pastDueAmount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(this.pastDueAmount)
        }

        if (this.ytdTaxes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(this.ytdTaxes)
        }
        if (this.nextEscrowChangeDate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(this.nextEscrowChangeDate)
        }
        dest.writeString(nextEscrowChangeDateISO)


        if (this.nextPaymentChangeDate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(this.nextPaymentChangeDate)
        }
        dest.writeString(nextPaymentChangeDateISO)

        // Address writes itself after the marker and is read back with its parcelize creator.
        if (this.propertyAddress == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.propertyAddress.writeToParcel(dest, flags)
        }
        dest.writeString(providerLogo)
        dest.writeStringList(uiFlags)
        // This is the last field written; a new field added after it needs a matching final
        // argument in the Parcel constructor.
        if (this.externalPaymentsStatus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.externalPaymentsStatus)
        }
    }

    // Named CREATOR so the companion compiles to the static CREATOR field that Android's
    // Parcelable lookup requires; it delegates to the Parcel constructor.
    companion object CREATOR : Parcelable.Creator<Account> {
        override fun createFromParcel(parcel: Parcel): Account {
            return Account(parcel)
        }

        /**
         * Returns an array of nulls for the Parcel machinery to fill.
         */
        override fun newArray(size: Int): Array<Account?> {
            return arrayOfNulls(size)
        }
    }
    // Parcelling part -- finish
}
