/*
 * Chooses the message target for an account details page from an account's type code and optional
 * subtype code. Each entry pairs an AccountType value with a code from the matching subtype enum,
 * or with null for types listed without subtypes. getTarget scans the entries for an exact match
 * on both codes. Subtype codes repeat across the subtype enums, so only the pair, and neither code
 * alone, selects an entry.
 */
package com.eltavo.app.enums

/**
 * subtype is compared by equality, so a null here matches only a null subtype argument.
 */
enum class AccountViewMessageTargets(val type: Int, val subtype: Int?, val targetString: MessageTarget) {

    /**
     * Checking, savings, credit card and money market entries carry a null subtype, so passing any
     * non-null subtype with these type codes finds no entry.
     */
    CheckingAccount(
        AccountType.CheckingAccount.value,
        null,
        MessageTarget.AccountDetailsPageCheckingAccount
    ),
    SavingsAccount(
        AccountType.SavingAccount.value,
        null,
        MessageTarget.AccountDetailsPageSavingsAccount
    ),
    CreditCardAccount(
        AccountType.CreditCardAccount.value,
        null,
        MessageTarget.AccountDetailsPageCreditCardAccount
    ),
    LoanAccountMortgage(
        AccountType.LoanAccount.value,
        AccountLoanSubtype.MORTGAGE.value,
        MessageTarget.AccountDetailsPageLoanAccountMortgage
    ),
    LoanAccountStudent(
        AccountType.LoanAccount.value,
        AccountLoanSubtype.STUDENT.value,
        MessageTarget.AccountDetailsPageLoanAccountStudent
    ),
    LoanAccountAuto(
        AccountType.LoanAccount.value,
        AccountLoanSubtype.AUTO.value,
        MessageTarget.AccountDetailsPageLoanAccountAuto
    ),
    LoanAccountHomeEquity(
        AccountType.LoanAccount.value,
        AccountLoanSubtype.HOME_EQUITY.value,
        MessageTarget.AccountDetailsPageLoanAccountHomeEquity
    ),
    LoanAccountOther(
        AccountType.LoanAccount.value,
        AccountLoanSubtype.OTHER.value,
        MessageTarget.AccountDetailsPageLoanAccountOther
    ),
    LoanAccountCommercial(
        AccountType.LoanAccount.value,
        AccountLoanSubtype.COMMERCIAL.value,
        MessageTarget.AccountDetailsPageLoanAccountCommercial
    ),
    LoanAccountPersonal(
        AccountType.LoanAccount.value,
        AccountLoanSubtype.PERSONAL.value,
        MessageTarget.AccountDetailsPageLoanAccountPersonal
    ),
    BrokerageAccountBrokerage(
        AccountType.BrokerageAccount.value,
        AccountBrokerageSubtype.BROKERAGE.value,
        MessageTarget.AccountDetailsPageBrokerageAccountBrokerage
    ),
    BrokerageAccountCertificate(
        AccountType.BrokerageAccount.value,
        AccountBrokerageSubtype.CERTIFICATE.value,
        MessageTarget.AccountDetailsPageBrokerageAccountCertificate
    ),
    BrokerageAccountFiveTwoNine(
        AccountType.BrokerageAccount.value,
        AccountBrokerageSubtype.FIVE_TWO_NINE.value,
        MessageTarget.AccountDetailsPageBrokerageAccountFiveTwoNine
    ),
    RetirementAccountTraditional401k(
        AccountType.RetirementAccount.value,
        AccountRetirementSubtype.TRADITIONAL_401.value,
        MessageTarget.AccountDetailsPageRetirementAccountTraditional401k
    ),
    RetirementAccountRoth401k(
        AccountType.RetirementAccount.value,
        AccountRetirementSubtype.ROTH_401.value,
        MessageTarget.AccountDetailsPageRetirementAccountRoth401k
    ),
    RetirementAccountTraditionalIRA(
        AccountType.RetirementAccount.value,
        AccountRetirementSubtype.TRADITIONAL_IRA.value,
        MessageTarget.AccountDetailsPageRetirementAccountTraditionalIRA
    ),
    RetirementAccountRothIRA(
        AccountType.RetirementAccount.value,
        AccountRetirementSubtype.ROTH_IRA.value,
        MessageTarget.AccountDetailsPageRetirementAccountRothIRA
    ),
    MoneyMarketAccount(
        AccountType.MoneyMarketAccount.value,
        null,
        MessageTarget.AccountDetailsPageMoneyMarketAccount
    );

    companion object {
        /**
         * Linear scan in declaration order that returns the target of the first entry whose type
         * and subtype both equal the arguments, or null if no entry matches. For example,
         * getTarget(4, 3) matches LoanAccountAuto, while getTarget(4, null) or getTarget(4, 8)
         * returns null. getTarget(6, 2) gives the Roth 401k target.
         */
        fun getTarget(type: Int, subType: Int?): MessageTarget? = values().firstOrNull { value ->
            value.type == type && value.subtype == subType
        }?.targetString
    }
}
