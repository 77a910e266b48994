/*
 * Gathers, filters and classifies Account objects taken from a FinancialProfile, whose cash,
 * creditCard, loan, brokerage and retirement groups each supply their active accounts. Most list
 * builders walk those groups in a fixed order and narrow the result through onlyAccounts, which
 * matches on account type and linked type and treats 0 and -1 as wildcards. The transfer and P2P
 * pickers build on these lists and on Account flags to decide which accounts may act as source or
 * destination. Other helpers turn an account into a label, a subtype or a color. Nothing is stored
 * between calls, so the methods can be called in any order.
 */
package com.eltavo.app.utils

import android.content.Context

import androidx.core.content.ContextCompat

import com.eltavo.app.R
import com.eltavo.app.enums.AccountLinkType
import com.eltavo.app.enums.AccountLoanSubtype
import com.eltavo.app.enums.AccountType
import com.eltavo.app.models.Account
import com.eltavo.app.models.FinancialProfile
import com.eltavo.app.models.Payee
import com.eltavo.app.modules.account.ExternalPaymentStatus

import java.util.Date

/**
 * Holds only a companion object, so callers use AccountUtils.method() without creating an
 * instance.
 */
class AccountUtils {
    companion object {
        /**
         * Compares the raw int against each AccountType value in turn. Any value that matches none
         * of the seven listed types gives "N/A" rather than throwing.
         */
        fun accountTypeDisplayable(type: Int): String {
            return when {
                type == AccountType.CheckingAccount.value -> "Checking"
                type == AccountType.SavingAccount.value -> "Savings"
                type == AccountType.CreditCardAccount.value -> "Credit Card"
                type == AccountType.LoanAccount.value -> "Loan"
                type == AccountType.BrokerageAccount.value -> "Brokerage"
                type == AccountType.RetirementAccount.value -> "Retirement"
                type == AccountType.MoneyMarketAccount.value -> "Money Market"
                else -> "N/A"
            }
        }

        /**
         * Concatenates active accounts group by group in the order cash, credit card, loan,
         * brokerage, retirement. A null profile or null group adds nothing, so the result is at
         * worst empty, never null. Unlike allAccounts, no type check is applied, so every account
         * a group returns is kept.
         */
        fun accounts(financialProfile: FinancialProfile?): List<Account> {
            val accounts = mutableListOf<Account>()

            financialProfile?.cash?.activeAccounts()?.let { cashAccounts ->
                if (cashAccounts.isNotEmpty()) accounts.addAll(cashAccounts)
            }

            financialProfile?.creditCard?.activeAccounts()?.let { creditCardAccounts ->
                if (creditCardAccounts.isNotEmpty()) accounts.addAll(creditCardAccounts)
            }

            financialProfile?.loan?.activeAccounts()?.let { loanAccounts ->
                if (loanAccounts.isNotEmpty()) accounts.addAll(loanAccounts)
            }

            financialProfile?.brokerage?.activeAccounts()?.let { brokerageAccounts ->
                if (brokerageAccounts.isNotEmpty()) accounts.addAll(brokerageAccounts)
            }

            financialProfile?.retirement?.activeAccounts()?.let { retirementAccounts ->
                if (retirementAccounts.isNotEmpty()) accounts.addAll(retirementAccounts)
            }

            return accounts
        }

        /**
         * When the number is null or blank, returns the name alone, or "" when the name is also
         * null. Otherwise name and number are joined by one space.
         */
        fun accountNameNumberDescription(account: Account): String {
            return if (account.number.isNullOrBlank()) {
                account.name ?: return ""
            } else {
                "${account.name} ${account.number}"
            }
        }

        /**
         * The explicit null check makes an account with no loanType false, so only loan-type
         * accounts whose loanType equals the HOME_EQUITY value pass.
         */
        fun isHomeEquityLoan(account: Account): Boolean {
            return account.type == AccountType.LoanAccount.value &&
                    account.loanType != null && account.loanType == AccountLoanSubtype.HOME_EQUITY.value
        }

        fun isLoanAccount(account: Account): Boolean {
            return account.type == AccountType.LoanAccount.value
        }

        /**
         * Counts the same two types that debtAccounts collects: credit cards and loans.
         */
        fun isDebtAccount(account: Account): Boolean {
            return (account.type == AccountType.CreditCardAccount.value
                    || account.type == AccountType.LoanAccount.value)
        }

        /**
         * A null or empty id returns null before any list is built. Groups are scanned in the
         * order loan, brokerage, credit card, retirement, cash, and the first id match wins. If
         * the same id appeared in two groups, the loan copy would be returned. Each lambda
         * parameter is named loan, but it refers to the group currently being read.
         */
        fun getAccount(financialProfile: FinancialProfile?, accountId: String?): Account? {
            if (accountId.isNullOrEmpty()) return null

            val allAccounts: MutableList<Account> = mutableListOf()

            financialProfile?.loan?.let { loan ->
                allAccounts.addAll(loan.activeAccounts().toMutableList())
            }

            financialProfile?.brokerage?.let { loan ->
                allAccounts.addAll(loan.activeAccounts().toMutableList())
            }

            financialProfile?.creditCard?.let { loan ->
                allAccounts.addAll(loan.activeAccounts().toMutableList())
            }

            financialProfile?.retirement?.let { loan ->
                allAccounts.addAll(loan.activeAccounts().toMutableList())
            }

            financialProfile?.cash?.let { loan ->
                allAccounts.addAll(loan.activeAccounts().toMutableList())
            }

            return allAccounts.firstOrNull { it.accountId == accountId }
        }

        /**
         * Searches only the group that matches the type: the four non-cash types map to their own
         * groups. Checking, savings and money market all fall to the cash group. Any other result
         * of AccountType.fromInt returns null without touching the profile.
         */
        fun getAccount(financialProfile: FinancialProfile?, accountId: String, type: Int?): Account? {
            return when (val accountType = AccountType.fromInt(type)) {
                AccountType.LoanAccount,
                AccountType.BrokerageAccount,
                AccountType.CreditCardAccount,
                AccountType.RetirementAccount,
                AccountType.CheckingAccount,
                AccountType.MoneyMarketAccount,
                AccountType.SavingAccount -> {
                    // The else branch can only be reached by the three cash types, because the
                    // outer when has already sent every other value to null.
                    val accounts = when (accountType) {
                        AccountType.LoanAccount -> financialProfile?.loan?.activeAccounts()
                        AccountType.BrokerageAccount -> financialProfile?.brokerage?.activeAccounts()
                        AccountType.CreditCardAccount -> financialProfile?.creditCard?.activeAccounts()
                        AccountType.RetirementAccount -> financialProfile?.retirement?.activeAccounts()
                        else -> financialProfile?.cash?.activeAccounts()
                    }
                    accounts?.firstOrNull { it.accountId == accountId }
                }
                else -> null
            }
        }

        /**
         * Unlike accounts(), each group is filtered to its expected type(s) and to ofLinkedType,
         * so an account whose type does not fit its group is dropped. The default of -1 keeps
         * every link type.
         */
        fun allAccounts(
                financialProfile: FinancialProfile?,
                ofLinkedType: Int = -1
        ): List<Account> {
            val accounts: MutableList<Account> = mutableListOf()

            financialProfile?.cash?.let { cash ->
                val cashAccounts = cash.activeAccounts()
                accounts.addAll(cashAccounts(cashAccounts, ofLinkedType))
            }

            financialProfile?.creditCard?.let { creditCard ->
                val creditCardAccounts = creditCard.activeAccounts()
                accounts.addAll(creditCardAccounts(creditCardAccounts, ofLinkedType))
            }

            financialProfile?.loan?.let { loan ->
                val loanAccounts = loan.activeAccounts()
                accounts.addAll(loanAccounts(loanAccounts, ofLinkedType))
            }

            financialProfile?.brokerage?.let { brokerage ->
                val brokerageAccounts = brokerage.activeAccounts()
                accounts.addAll(brokerageAccounts(brokerageAccounts, ofLinkedType))
            }

            financialProfile?.retirement?.let { retirement ->
                val retirementAccounts = retirement.activeAccounts()
                accounts.addAll(retirementAccounts(retirementAccounts, ofLinkedType))
            }

            return accounts
        }

        // An ofType of 0 matches any type, an ofLinkedType of -1 any linked type
        private fun onlyAccounts(
                fromAccounts: List<Account>?,
                ofType: Int = 0,
                ofLinkedType: Int = -1
        ): List<Account> {
            // A null input gives a new empty list, and filter keeps the input order. For example,
            // passing the CreditCardAccount value with -1 keeps every credit card, whether
            // internal, external or manual.
            return fromAccounts?.filter {
                (ofType == 0 || ofType == it.type)
                        && (ofLinkedType == -1 || ofLinkedType == it.linkedType)
            } ?: mutableListOf()
        }

        fun checkingAccounts(fromAccounts: List<Account>?, ofLinkedType: Int = -1): List<Account> {
            return onlyAccounts(fromAccounts, AccountType.CheckingAccount.value, ofLinkedType)
        }

        fun savingsAccounts(fromAccounts: List<Account>?, ofLinkedType: Int = -1): List<Account> {
            return onlyAccounts(fromAccounts, AccountType.SavingAccount.value, ofLinkedType)
        }

        private fun cashAccounts(
                fromAccounts: List<Account>?,
                ofLinkedType: Int = -1
        ): List<Account> {
            // Output is grouped by type rather than kept in input order. For [savings A, checking
            // B, savings C] the result is [B, A, C]. Accounts of any other type are dropped.
            val accounts = mutableListOf<Account>()
            val checkingAccounts = onlyAccounts(fromAccounts, AccountType.CheckingAccount.value, ofLinkedType)
            val savingAccounts = onlyAccounts(fromAccounts, AccountType.SavingAccount.value, ofLinkedType)
            val moneyMarketAccounts = onlyAccounts(fromAccounts, AccountType.MoneyMarketAccount.value, ofLinkedType)
            accounts.addAll(checkingAccounts)
            accounts.addAll(savingAccounts)
            accounts.addAll(moneyMarketAccounts)
            return accounts
        }

        fun creditCardAccounts(
                fromAccounts: List<Account>?,
                ofLinkedType: Int = -1
        ): List<Account> {
            return onlyAccounts(fromAccounts, AccountType.CreditCardAccount.value, ofLinkedType)
        }

        private fun loanAccounts(
                fromAccounts: List<Account>?,
                ofLinkedType: Int = -1
        ): List<Account> {
            return onlyAccounts(fromAccounts, AccountType.LoanAccount.value, ofLinkedType)
        }

        private fun brokerageAccounts(
                fromAccounts: List<Account>?,
                ofLinkedType: Int = -1
        ): List<Account> {
            return onlyAccounts(fromAccounts, AccountType.BrokerageAccount.value, ofLinkedType)
        }

        private fun retirementAccounts(
                fromAccounts: List<Account>?,
                ofLinkedType: Int = -1
        ): List<Account> {
            return onlyAccounts(fromAccounts, AccountType.RetirementAccount.value, ofLinkedType)
        }

        fun internalAccounts(fromAccounts: List<Account>?): List<Account> {
            return onlyAccounts(fromAccounts, 0, AccountLinkType.INTERNAL.value)
        }

        fun externalAccounts(fromAccounts: List<Account>?): List<Account> {
            return onlyAccounts(fromAccounts, 0, AccountLinkType.EXTERNAL.value)
        }

        fun manualAccounts(fromAccounts: List<Account>?): List<Account> {
            return onlyAccounts(fromAccounts, 0, AccountLinkType.MANUAL.value)
        }

        fun debtAccounts(fromAccounts: List<Account>?, ofLinkedType: Int = -1): List<Account> {
            // Credit cards come first, then loans, each group in its original order.
            return creditCardAccounts(fromAccounts, ofLinkedType) + loanAccounts(fromAccounts, ofLinkedType)
        }

        fun internalCheckingAndCreditCardAccounts(financialProfile: FinancialProfile?): List<Account> {
            // Only internal checking accounts are taken from the cash group, so savings and money
            // market accounts are left out. Internal credit cards follow them.
            return checkingAccounts(financialProfile?.cash?.activeAccounts(), AccountLinkType.INTERNAL.value) +
                    creditCardAccounts(financialProfile?.creditCard?.activeAccounts(), AccountLinkType.INTERNAL.value)
        }

        /**
         * With no destination, the result is any account flagged transferFrom or A2A-from enabled.
         * For an internal destination that is neither brokerage nor retirement and accepts A2A,
         * the same wide rule applies, so external sources can appear. Any other internal
         * destination allows only internal transferFrom accounts. An external destination allows
         * only internal cash accounts with A2A-from enabled. A destination that is neither
         * internal nor external leaves the list empty.
         */
        fun transferFromAccounts(financialProfile: FinancialProfile?, toAccount: Account?): List<Account> {
            val accounts = accounts(financialProfile)
            var fromAccounts:List<Account> = emptyList()
            if (toAccount == null) {
                return accounts.filter { it.transferFrom || it.isA2AFromEnabled() }
            } else {
                if (toAccount.isInternalAccount()) {
                    fromAccounts = if (!toAccount.isBrokerageAccount() &&
                            !toAccount.isRetirementAccount() &&
                            toAccount.isA2AToEnabled()) {
                        accounts.filter { it.transferFrom || it.isA2AFromEnabled() }
                    } else {
                        accounts.filter { it.transferFrom && it.isInternalAccount() }
                    }
                } else if (toAccount.isExternalAccount()) {
                    fromAccounts = accounts.filter { it.isA2AFromEnabled() && it.isInternalAccount() && it.isCashAccount() }
                }
            }

            // toAccount is known to be non-null here, because the null case already returned. This
            // step removes the destination itself from its own source list.
            return fromAccounts.filter { it.accountId != toAccount.accountId }
        }

        /**
         * Mirrors transferFromAccounts. An internal source that is cash and A2A-from enabled may
         * reach any transferTo or A2A-to account. Other internal sources may reach only internal
         * transferTo accounts. An external source may reach only internal A2A-to accounts that are
         * not brokerage or retirement. A source that is neither internal nor external gets an
         * empty list.
         */
        fun transferToAccounts(financialProfile: FinancialProfile?, fromAccount: Account?): List<Account> {
            val accounts = accounts(financialProfile)
            var toAccounts:List<Account> = emptyList()

            if (fromAccount == null) {
                return accounts.filter { it.transferTo || it.isA2AToEnabled() }
            } else {
                if (fromAccount.isInternalAccount()) {
                    toAccounts = if (fromAccount.isCashAccount() && fromAccount.isA2AFromEnabled()) {
                        accounts.filter { it.transferTo || it.isA2AToEnabled() }
                    } else {
                        accounts.filter { it.transferTo && it.isInternalAccount() }
                    }
                } else if (fromAccount.isExternalAccount()) {
                    toAccounts = accounts.filter { it.isA2AToEnabled() && it.isInternalAccount() && !it.isBrokerageAccount() && !it.isRetirementAccount() }
                }
            }
            return toAccounts.filter { it.accountId != fromAccount.accountId }
        }

        fun transferP2PFromAccounts(financialProfile: FinancialProfile?, payee: Payee?): List<Account> {
            // Uses the type-checked allAccounts instead of accounts(). A null payee leaves the
            // result empty.
            val accounts = allAccounts(financialProfile, -1)
            var fromAccounts:List<Account> = emptyList()
            if (payee != null) {
                // An isOnUs payee may be paid only from internal cash accounts flagged
                // transferFrom. Any other payee may be paid from every account that has external
                // P2P enabled.
                fromAccounts = if (payee.isOnUs()) {
                    accounts.filter { it.transferFrom && it.isInternalAccount() && it.isCashAccount() }
                } else {
                    accounts.filter { it.isExternalP2PEnabled() }
                }
            }
            return fromAccounts
        }

        fun hiddenAccounts(financialProfile: FinancialProfile?): List<Account> {
            // Keeps every account from allAccounts whose isHiddenEnabled is true, in the same
            // order.
            val accounts = allAccounts(financialProfile)
            val hiddenAccounts = mutableListOf<Account>()

            accounts.forEach {
                if (it.isHiddenEnabled()) {
                    hiddenAccounts.add(it)
                }
            }
            return hiddenAccounts
        }

        fun accountsWithMaturityDate(fromAccounts: List<Account>?, internalAccountLinkedType: Int): List<Account> {
            val withMaturityDate: MutableList<Account> = mutableListOf()
            val brokerageAccounts = onlyAccounts(fromAccounts,
                    AccountType.BrokerageAccount.value,
                    internalAccountLinkedType)
            // Date().time is in milliseconds, so dividing by 1000 gives seconds to compare with
            // maturityDate. For example, 5,000 ms gives 5. An account whose maturityDate equals
            // that value, or is null, is not kept.
            val curDate: Long = Date().time / 1000
            brokerageAccounts.forEach {
                if (it.maturityDate != null && it.maturityDate!! > curDate) {
                    withMaturityDate.add(it)
                }
            }
            return withMaturityDate
        }

        fun accountsWithChecksCleared(financialProfile: FinancialProfile?, ofLinkedType: Int = -1): List<Account> {
            // Reads the group's full accounts list rather than activeAccounts(), unlike most
            // methods here. Checking accounts come first, then money market accounts.
            val cashAccounts = financialProfile?.cash?.accounts
            val checksAccounts: MutableList<Account> = mutableListOf()
            checksAccounts.addAll(onlyAccounts(cashAccounts, AccountType.CheckingAccount.value, ofLinkedType))
            checksAccounts.addAll(onlyAccounts(cashAccounts, AccountType.MoneyMarketAccount.value, ofLinkedType))
            return checksAccounts
        }

        fun accountsWithCheckDeposit(financialProfile: FinancialProfile?, ofLinkedType: Int = -1): List<Account> {
            // Same source as accountsWithChecksCleared, but savings accounts are also added, last,
            // after checking and money market.
            val cashAccounts = financialProfile?.cash?.accounts
            val checkDepositAccounts: MutableList<Account> = mutableListOf()
            checkDepositAccounts.addAll(onlyAccounts(cashAccounts, AccountType.CheckingAccount.value, ofLinkedType))
            checkDepositAccounts.addAll(onlyAccounts(cashAccounts, AccountType.MoneyMarketAccount.value, ofLinkedType))
            checkDepositAccounts.addAll(onlyAccounts(cashAccounts, AccountType.SavingAccount.value, ofLinkedType))
            return checkDepositAccounts
        }

        /**
         * A one-element list holding only the credit card type value. It is typed Int? so that
         * possibly-null type values can be tested with contains.
         */
        val cashAdvanceAccountTypes: List<Int?> = listOf(
                AccountType.CreditCardAccount.value
        )

        /**
         * Raw-int form of the cash test, covering the same three types that cashAccounts keeps.
         */
        fun isCashAccount(acctType: Int): Boolean {
            return (acctType == AccountType.CheckingAccount.value
                    || acctType == AccountType.SavingAccount.value
                    || acctType == AccountType.MoneyMarketAccount.value)
        }

        /**
         * A null profile or null cash group passes null to checkingAccounts, which yields an empty
         * list, so the result is false.
         */
        fun hasAtLeastOneCheckingAccount(financialProfile: FinancialProfile?): Boolean {
            val activeAccounts = financialProfile?.cash?.activeAccounts()
            // True when any active cash account is a checking account.
            return checkingAccounts(activeAccounts).isNotEmpty()
        }

        /**
         * Only an external account with a non-null providerPrimaryColor gets a parsed provider
         * color. An external account without one, a non-external account, or a null account all
         * get colorBrand.
         */
        fun getProviderPrimaryColor(context: Context, account: Account?): Int {
            var accountColor: Int
            // The let block ends in an assignment, so it returns Unit rather than null. The run
            // block therefore executes only when account is null, and accountColor is assigned on
            // every path.
            account?.let {
                accountColor = if (account.isExternalAccount()) {
                    if (account.providerPrimaryColor == null) {
                        ContextCompat.getColor(context, R.color.colorBrand)
                    } else {
                        ColorUtil.parseExternalColor(account.providerPrimaryColor)
                    }
                } else {
                    ContextCompat.getColor(context, R.color.colorBrand)
                }
            } ?: run {
                accountColor = ContextCompat.getColor(context, R.color.colorBrand)
            }

            return accountColor
        }

        /**
         * Returns true only when all of the following hold: the account is external,
         * externalPaymentsStatus is Unlinked or AdminAllowed, isEnableExternalPaymentsAccount is
         * true, and externalStatus is 3 or 8. Every other combination gives false.
         */
        fun canEnablePaymentsExternalAcct(account: Account): Boolean {
            return if (account.isExternalAccount()
                    && (account.externalPaymentsStatus == ExternalPaymentStatus.Unlinked.status
                            || account.externalPaymentsStatus == ExternalPaymentStatus.AdminAllowed.status)) {
                if (account.isEnableExternalPaymentsAccount()
                        && (account.externalStatus == 3
                                || account.externalStatus == 8)) {
                    return true
                } else {
                    false
                }
            } else {
                false
            }
        }

        /**
         * Picks the subtype field that matches the account type. Cash and credit card types, or
         * any unmatched type, give null.
         */
        fun getSubtype(account: Account): Int? {
            return when (account.type) {
                AccountType.BrokerageAccount.value -> account.brokerageType
                AccountType.LoanAccount.value -> account.loanType
                AccountType.RetirementAccount.value -> account.retirementType
                else -> null
            }
        }
    }
}
