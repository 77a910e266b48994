/*
 * Turns one Account into ordered lists of AccountDetailsCardRow items for an account details
 * screen, each pairing a localized title with a value read from the account.
 * accountSummaryCardRows builds the balance card, and infoCardRows builds the info card.
 * infoCardRows sends mortgages to their own builder; for other accounts it adds the common rows
 * and then the rows for the resolved AccountType. Every type builder calls the empty helper to
 * drop rows whose source value is null or blank, and most reuse routingNumberRow and
 * accountNumberRow, which pick the row type by whether the account is internal. Nothing is cached:
 * each call reads the account again and returns a new list.
 */
package com.eltavo.app.utils

import android.content.Context

import androidx.appcompat.app.AlertDialog

import com.eltavo.app.R
import com.eltavo.app.enums.AccountBrokerageSubtype
import com.eltavo.app.enums.AccountCashSubtype
import com.eltavo.app.enums.AccountLoanSubtype
import com.eltavo.app.enums.AccountType
import com.eltavo.app.models.Account
import com.eltavo.app.modules.account.AccountDetailsCardRow
import com.eltavo.app.modules.account.AccountDetailsCardRowType

import org.apache.commons.lang.StringUtils

/**
 * Holds the account and the context for the instance's lifetime. The context resolves every title
 * string and is also handed to AlertDialog.Builder for the payoff tooltips, so it has to be one a
 * dialog can be built from. Both properties are vals, so showing a different account takes a new
 * instance.
 */
class AccountDetailUtils(val account: Account, val context: Context) {

    // region Account Summary Details
    fun accountSummaryCardRows(): List<AccountDetailsCardRow> {
        // Summary rows exist only for accounts that are both cash and internal; any other account
        // gets an empty list, never null.
        val cardRows: MutableList<AccountDetailsCardRow> = mutableListOf()

        // Both checks are delegated to Account, and if either is false no row is added. When both
        // hold, the three rows always come in this fixed order: available today, pending and
        // on-hold, then current balance.
        if (account.isCashAccount() && account.isInternalAccount()) {

            val availBalTodayRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.available_balance_today),
                body = account.availableBalanceDisplayable()
            )
            cardRows.add(availBalTodayRow)

            // The other two rows use the account's own displayable strings, but this body is the
            // raw pending amount formatted through CurrencyUtil.formatCurrency.
            val pendingAndOnHoldWithdrawals = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.pending_and_on_hold_transactions),
                body = CurrencyUtil.formatCurrency(account.pendingAmount())
            )
            cardRows.add(pendingAndOnHoldWithdrawals)

            val currentBalanceRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.current_balance),
                body = account.balanceDisplayable()
            )
            cardRows.add(currentBalanceRow)
        }

        return cardRows
    }

    // endregion

    // region Account Info details
    fun infoCardRows(): List<AccountDetailsCardRow> {
        // Order matters here: the mortgage check runs before the type lookup, so a mortgage never
        // gets the Type, Share or Primary owner rows, only what mortgageAccountDetailsRows
        // returns.
        val cardRows: MutableList<AccountDetailsCardRow> = mutableListOf()

        // returns [mortgageAccountDetailsRows] if account is mortgage, else returns type specific rows
        if (account.isMortgage()) {
            return mortgageAccountDetailsRows()
        }

        // common rows for all account types
        // type should exist, but if not return empty list
        val accountType = AccountType.fromInt(account.type) ?: return cardRows

        // guaranteed rows for all account types
        val typeRow = AccountDetailsCardRow(
            type = AccountDetailsCardRowType.ItemRow,
            title = context.getString(R.string.type),
            body = context.getString(accountType.title)
        )
        // If fromInt returned null just above, the early return hands back this list while it is
        // still empty, so an unknown type code yields an empty card rather than a partial one. The
        // Type row's body is the string resource id held in the enum's title.
        cardRows.add(typeRow)

        // The Share row shows account.number with no emptiness check, unlike most later rows, so
        // it is always present once the type resolves.
        val shareRow = AccountDetailsCardRow(
            type = AccountDetailsCardRowType.ItemRow,
            title = context.getString(R.string.share),
            body = account.number
        )
        cardRows.add(shareRow)

        // guaranteed rows for all account types, unless account is user's primary account
        if (!account.isPrimaryOwner && StringUtils.isNotEmpty(account.primaryOwnerName)) {
            // StringUtils.isNotEmpty rejects only null and "", so a whitespace-only name passes
            // this test even though the empty helper would treat it as empty. Example:
            // isPrimaryOwner false and primaryOwnerName "  " adds a Primary owner row with a blank
            // body.
            val primaryOwnerRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.primary_owner),
                body = account.primaryOwnerName
            )
            cardRows.add(primaryOwnerRow)
        }

        // Each branch appends the type's own rows after the common ones, so Type, Share and
        // Primary owner always come first. Checking, savings and money market share one builder,
        // whose cashType checks decide which extra rows appear.
        when (accountType) {

            // checking, savings, and MMA
            AccountType.CheckingAccount,
            AccountType.SavingAccount,
            AccountType.MoneyMarketAccount -> {
                cardRows.addAll(cashAccountDetailsRows())
            }

            // credit card
            AccountType.CreditCardAccount -> {
                cardRows.addAll(creditCardAccountDetailsRows())
            }

            // loans
            AccountType.LoanAccount -> {
                cardRows.addAll(loanAccountDetailsRows())
            }

            // brokerage
            AccountType.BrokerageAccount -> {
                // The type is passed along so the builder can test it; from this call site it is
                // always BrokerageAccount.
                cardRows.addAll(brokerageAccountDetailsRows(accountType))
            }

            // retirement
            AccountType.RetirementAccount -> {
                cardRows.addAll(retirementAccountDetailsRows())
            }
        }

        // For non-mortgage accounts with a resolved type, the list holds at least the Type and
        // Share rows.
        return cardRows
    }

    /**
     * Rows for checking, savings and money market accounts, in this order: routing number, account
     * number, transactions remaining, then last, year-to-date, last-year and accrued dividends. A
     * row is skipped when empty() reports its source as null or a blank string. A non-string value
     * such as the number 0 is not empty, so a field holding 0 still produces a row.
     */
    private fun cashAccountDetailsRows(): List<AccountDetailsCardRow> {
        val cardRows: MutableList<AccountDetailsCardRow> = mutableListOf()

        // add routing number row if not empty
        routingNumberRow()?.apply { cardRows.add(this) }

        // add account number row if not empty
        accountNumberRow()?.apply { cardRows.add(this) }

        // if savings/MMA cash type add transactions remaining if not empty
        if (account.cashType == AccountCashSubtype.SAVINGS.value || account.cashType == AccountCashSubtype.MONEY_MARKET.value) {
            // The test reads account.cashType rather than the AccountType chosen in infoCardRows,
            // so whether this row appears depends only on the cash subtype value.
            if (!empty(account.transRemaining)) {
                // The body is transRemaining.toString() rather than a displayable helper, so the
                // value appears exactly as Kotlin renders it.
                val transRemainingRow = AccountDetailsCardRow(
                    type = AccountDetailsCardRowType.ItemRow,
                    title = context.getString(R.string.transactions_remaining),
                    body = account.transRemaining.toString()
                )
                cardRows.add(transRemainingRow)
            }
        }

        // add last dividend if not empty
        if (!empty(account.lastDividend)) {
            // From here on, each check reads the raw field while the body uses its displayable
            // form, so only the raw value decides whether a row appears.
            val lastDividendRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.last_dividend),
                body = account.lastDividendDisplayable()
            )
            cardRows.add(lastDividendRow)
        }

        // add YTD dividend if not empty
        if (!empty(account.ytdDividend)) {
            val ytdDividendRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.ytd_dividend),
                body = account.ytdDividendDisplayable()
            )
            cardRows.add(ytdDividendRow)
        }

        // add Last Year dividend if not empty
        if (!empty(account.lastYearDividend)) {
            val lastYearDividendRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.last_year_dividend),
                body = account.lastYearDividendDisplayable()
            )
            cardRows.add(lastYearDividendRow)
        }

        // add accrued dividend if not empty
        if (!empty(account.accruedDividends)) {
            val accruedDividendRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.accrued_dividends),
                body = account.accruedDividendsDisplayable()
            )
            cardRows.add(accruedDividendRow)
        }

        return cardRows
    }

    /**
     * Credit card rows, in this order: account number, credit limit, credit available, a payoff
     * row with a tooltip dialog, interest rate, then year-to-date and last-year interest. This
     * builder adds no routing number row.
     */
    private fun creditCardAccountDetailsRows(): List<AccountDetailsCardRow> {
        val cardRows: MutableList<AccountDetailsCardRow> = mutableListOf()

        // add account number row if not empty
        accountNumberRow()?.apply { cardRows.add(this) }

        // add credit limit if not empty
        if (!empty(account.creditLimit)) {
            val creditLimitRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.credit_limit),
                body = account.creditLimitDisplayable()
            )
            cardRows.add(creditLimitRow)
        }

        // add credit available if not empty
        if (!empty(account.availableCredit)) {
            val creditAvailableRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.credit_available),
                body = account.availableCreditDisplayable()
            )
            cardRows.add(creditAvailableRow)
        }

        // add todays payoff amount if not empty
        if (!empty(account.payoffAmount)) {

            // The dialog is built eagerly on every call where the payoff value is non-empty. It is
            // only created here, not shown, and its single OK button just dismisses it.
            val ok = context.getString(R.string.ok)

            // create alert dialog for tooltip
            val alertDialog = AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.todays_payoff_amount))
                .setMessage(context.getString(R.string.tooltip_message_todays_payoff_amount))
                .setPositiveButton(ok) { dialog, _ -> dialog.dismiss() }
                .create()

            // configuring payoff amount row
            val title = context.getString(R.string.todays_payoff_amount)
            // TooltipItemRow marks this as the row that carries a dialog; every other row in this
            // builder is a plain ItemRow.
            val type = AccountDetailsCardRowType.TooltipItemRow
            val body = account.payoffAmountDisplayable()
            // The description is the tooltip_content_description string formatted with the title
            // as its argument, the same pattern the number rows use for internal accounts.
            val description = context.getString(R.string.tooltip_content_description, title)
            val alertDialogTooltip = alertDialog

            // These arguments are positional, unlike the named ones used everywhere else. They
            // rely on the row constructor listing type, title, body, description and dialog in
            // that order. Reordering the string parameters there would still compile but would put
            // values in the wrong fields.
            val payoffAmountRow = AccountDetailsCardRow(
                type, title, body,
                description, alertDialogTooltip
            )

            cardRows.add(payoffAmountRow)
        }

        // add interest rate if not empty
        if (!empty(account.interestRate)) {
            val interestRateRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.interest_rate),
                body = account.interestRateDisplayable()
            )
            cardRows.add(interestRateRow)
        }

        // add YTD interest if not empty
        if (!empty(account.ytdInterest)) {
            val ytdInterestRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.ytd_interest),
                body = account.ytdInterestDisplayable()
            )
            cardRows.add(ytdInterestRow)
        }

        // add Last Year interest if not empty
        if (!empty(account.lastYearInterest)) {
            val lastYearInterestRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.last_year_interest),
                body = account.lastYearInterestDisplayable()
            )
            cardRows.add(lastYearInterestRow)
        }

        return cardRows
    }

    /**
     * Loan rows reuse the credit card's payoff and interest rows, but first add routing number,
     * account number, loan term, origination date and original principal. Commercial and
     * home-equity loans also get credit limit and credit available rows.
     */
    private fun loanAccountDetailsRows(): List<AccountDetailsCardRow> {
        val cardRows: MutableList<AccountDetailsCardRow> = mutableListOf()

        // add routing number row if not empty
        routingNumberRow()?.apply { cardRows.add(this) }

        // add account number row if not empty
        accountNumberRow()?.apply { cardRows.add(this) }

        // add loan term if not empty
        if (!empty(account.loanTerm)) {
            // loanTerm is used directly as the body, with no displayable formatting.
            val loanTermRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.loan_term),
                body = account.loanTerm
            )
            cardRows.add(loanTermRow)
        }

        // add origination date if not empty
        if (!empty(account.originationDateDisplayable())) {
            // The emptiness test runs on the formatted date rather than a raw field, so a date
            // that formats to a blank string is dropped.
            val originationDateRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.origination_date),
                body = account.originationDateDisplayable()
            )
            cardRows.add(originationDateRow)
        }

        // add original principal if not empty
        if (!empty(account.originalPrincipal)) {
            val originalPrincipalRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.original_principal),
                body = account.originalPrincipalDisplayable()
            )
            cardRows.add(originalPrincipalRow)
        }

        // add credit limit & available if loan type matches
        if (account.loanType == AccountLoanSubtype.COMMERCIAL.value || account.loanType == AccountLoanSubtype.HOME_EQUITY.value) {
            // Only commercial and home-equity loan subtypes reach these rows. The two checks test
            // for null only, not empty(), so a blank string value would still produce a row here,
            // unlike the credit card builder.
            if (account.creditLimit != null) {

                // add credit limit row
                val creditLimitRow = AccountDetailsCardRow(
                    type = AccountDetailsCardRowType.ItemRow,
                    title = context.getString(R.string.credit_limit),
                    body = account.creditLimitDisplayable()
                )
                cardRows.add(creditLimitRow)
            }

            if (account.availableCredit != null) {

                // add available credit row
                val creditAvailableRow = AccountDetailsCardRow(
                    type = AccountDetailsCardRowType.ItemRow,
                    title = context.getString(R.string.credit_available),
                    body = account.availableCreditDisplayable()
                )
                cardRows.add(creditAvailableRow)
            }
        }

        // add todays payoff amount if not empty
        if (!empty(account.payoffAmount)) {

            // This is the same payoff tooltip as for credit cards: a fresh dialog on each call,
            // created but not shown, with a positional row constructor.
            val ok = context.getString(R.string.ok)

            // create alert dialog for tooltip
            val alertDialog = AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.todays_payoff_amount))
                .setMessage(context.getString(R.string.tooltip_message_todays_payoff_amount))
                .setPositiveButton(ok) { dialog, _ -> dialog.dismiss() }
                .create()

            // configuring payoff amount row
            val title = context.getString(R.string.todays_payoff_amount)
            val type = AccountDetailsCardRowType.TooltipItemRow
            val body = account.payoffAmountDisplayable()
            val description = context.getString(R.string.tooltip_content_description, title)
            val alertDialogTooltip = alertDialog

            val payoffAmountRow = AccountDetailsCardRow(
                type, title, body,
                description, alertDialogTooltip
            )

            cardRows.add(payoffAmountRow)
        }

        // add interest rate if not empty
        if (!empty(account.interestRate)) {
            val interestRateRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.interest_rate),
                body = account.interestRateDisplayable()
            )
            cardRows.add(interestRateRow)
        }

        // add YTD interest if not empty
        if (!empty(account.ytdInterest)) {
            val ytdInterestRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.ytd_interest),
                body = account.ytdInterestDisplayable()
            )
            cardRows.add(ytdInterestRow)
        }

        // add Last Year interest if not empty
        if (!empty(account.lastYearInterest)) {
            val lastYearInterestRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.last_year_interest),
                body = account.lastYearInterestDisplayable()
            )
            cardRows.add(lastYearInterestRow)
        }

        return cardRows
    }

    /**
     * Mortgage rows are returned instead of the common rows. The order differs from the other
     * types: borrowers, original amount and dates first, then routing number, loan type, rate and
     * term, then escrow, interest, taxes and balances, with the property address last. There is no
     * account number row.
     */
    private fun mortgageAccountDetailsRows(): List<AccountDetailsCardRow> {
        val cardRows: MutableList<AccountDetailsCardRow> = mutableListOf()

        // add borrower if not empty
        if (!empty(account.primaryBorrowerName)) {
            // Borrower names are used raw, without a displayable helper.
            val borrowerRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.borrower),
                body = account.primaryBorrowerName
            )
            cardRows.add(borrowerRow)
        }

        // add secondary borrower if not empty
        if (!empty(account.secondaryBorrowerName)) {
            val secondaryBorrowerRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.secondary_borrower),
                body = account.secondaryBorrowerName
            )
            cardRows.add(secondaryBorrowerRow)
        }

        // add original amount if not empty
        if (!empty(account.originalPrincipal)) {
            // This reads the same originalPrincipal field as the loan builder but titles it
            // Original amount.
            val originalAmountRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.original_amount),
                body = account.originalPrincipalDisplayable()
            )
            cardRows.add(originalAmountRow)
        }

        // add open date if not empty
        if (!empty(account.originationDateDisplayable())) {
            // The origination date is labelled Open date here, and the maturity date below is
            // labelled Final payment date, whereas other builders call it Maturity date.
            val openDateRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.open_date),
                body = account.originationDateDisplayable()
            )
            cardRows.add(openDateRow)
        }

        // add final payment date if not empty
        if (!empty(account.maturityDateDisplayable())) {
            val finalPaymentDateRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.final_payment_date),
                body = account.maturityDateDisplayable()
            )
            cardRows.add(finalPaymentDateRow)
        }

        // add routing number row if not empty
        routingNumberRow()?.apply { cardRows.add(this) }

        // add loan type if not empty
        if (!empty(account.loanTypeDescription)) {
            // The check is on the raw loanTypeDescription and the body on its displayable form, so
            // only the raw value decides whether the row appears.
            val loanTypeRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.loan_type),
                body = account.loanTypeDescriptionDisplayable()
            )
            cardRows.add(loanTypeRow)
        }

        // add interest rate if not empty
        if (!empty(account.interestRate)) {
            val interestRateRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.interest_rate),
                body = account.interestRateDisplayable()
            )
            cardRows.add(interestRateRow)
        }

        // add loan term if not empty
        if (!empty(account.loanTerm)) {
            val loanTermRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.loan_term),
                body = account.loanTerm
            )
            cardRows.add(loanTermRow)
        }

        // add escrow balance if not empty
        if (!empty(account.escrowBalance)) {
            val escrowBalanceRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.escrow_balance),
                body = account.escrowBalanceDisplayable()
            )
            cardRows.add(escrowBalanceRow)
        }

        // add next escrow change date if not empty
        if (!empty(account.nextEscrowChangeDateDisplayable())) {
            val nextEscrowRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.next_escrow_change),
                body = account.nextEscrowChangeDateDisplayable()
            )
            cardRows.add(nextEscrowRow)
        }

        // add next payment change date if not empty
        if (!empty(account.nextPaymentChangeDateDisplayable())) {
            val nextPaymentRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.next_payment_change),
                body = account.nextPaymentChangeDateDisplayable()
            )
            cardRows.add(nextPaymentRow)
        }

        // add YTD interest if not empty
        if (!empty(account.ytdInterest)) {
            val ytdInterestRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.ytd_interest),
                body = account.ytdInterestDisplayable()
            )
            cardRows.add(ytdInterestRow)
        }

        // add YTD taxes paid if not empty
        if (!empty(account.ytdTaxes)) {
            val ytdTaxesRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.ytd_taxes_paid),
                body = account.ytdTaxesDisplayable()
            )
            cardRows.add(ytdTaxesRow)
        }

        // add late charge balance if not empty
        if (!empty(account.currentLateFee)) {
            val currentLateFeeRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.late_charge_balance),
                body = account.currentLateFeeDisplayable()
            )
            cardRows.add(currentLateFeeRow)
        }

        // add fee balance if not empty
        if (!empty(account.feeBalance)) {
            val feeBalanceRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.fee_balance),
                body = account.feeBalanceDisplayable()
            )
            cardRows.add(feeBalanceRow)
        }

        // add amount past due if not empty
        if (!empty(account.pastDueAmount)) {
            val pastDueAmountRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.amount_past_due),
                body = account.pastDueAmountDisplayable()
            )
            cardRows.add(pastDueAmountRow)
        }

        // add property address if not empty
        if (!empty(account.propertyAddress) && account.propertyAddressDisplayable().isNotEmpty()) {
            // Both the raw address and its displayable string must be non-empty. The second check
            // uses Kotlin's isNotEmpty, which rejects only "", so a whitespace-only formatted
            // address still passes it.
            val propertyAddressRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.property_address),
                body = account.propertyAddressDisplayable()
            )
            cardRows.add(propertyAddressRow)
        }

        return cardRows
    }

    /**
     * Brokerage rows: routing and account number, a rate row whose title depends on brokerageType,
     * maturity date, then the same four dividend rows that cash accounts show.
     */
    private fun brokerageAccountDetailsRows(accountType: AccountType): List<AccountDetailsCardRow> {
        val cardRows: MutableList<AccountDetailsCardRow> = mutableListOf()

        // add routing number row if not empty
        routingNumberRow()?.apply { cardRows.add(this) }

        // add account number row if not empty
        accountNumberRow()?.apply { cardRows.add(this) }

        // add brokerage type specific rows
        if (!empty(account.interestRate)) {

            // certificate brokerage type request dividend rate
            if (accountType == AccountType.BrokerageAccount) {
                // Because accountType is always BrokerageAccount from infoCardRows, this subtype
                // test alone picks the title. Example: a CERTIFICATE brokerage with a non-empty
                // rate gets one Dividend rate row, and any other subtype gets a Yield row; both
                // show interestRateDisplayable().
                if (account.brokerageType == AccountBrokerageSubtype.CERTIFICATE.value) {
                    val dividendRateRow = AccountDetailsCardRow(
                        type = AccountDetailsCardRowType.ItemRow,
                        title = context.getString(R.string.dividend_rate),
                        body = account.interestRateDisplayable()
                    )
                    cardRows.add(dividendRateRow)
                } else {
                    val yieldRow = AccountDetailsCardRow(
                        type = AccountDetailsCardRowType.ItemRow,
                        title = context.getString(R.string.yield),
                        body = account.interestRateDisplayable()
                    )
                    cardRows.add(yieldRow)
                }
            }
        }

        // add maturity date if not empty
        if (!empty(account.maturityDateDisplayable())) {
            val maturityDateRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.maturity_date),
                body = account.maturityDateDisplayable()
            )
            cardRows.add(maturityDateRow)
        }

        // add last dividend if not empty
        if (!empty(account.lastDividend)) {
            val lastDividendRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.last_dividend),
                body = account.lastDividendDisplayable()
            )
            cardRows.add(lastDividendRow)
        }

        // add YTD dividend if not empty
        if (!empty(account.ytdDividend)) {
            val ytdDividendRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.ytd_dividend),
                body = account.ytdDividendDisplayable()
            )
            cardRows.add(ytdDividendRow)
        }

        // add last year dividend if not empty
        if (!empty(account.lastYearDividend)) {
            val lastYearDividendRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.last_year_dividend),
                body = account.lastYearDividendDisplayable()
            )
            cardRows.add(lastYearDividendRow)
        }

        // add accrued dividends if not empty
        if (!empty(account.accruedDividends)) {
            val accruedDividendsRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.accrued_dividends),
                body = account.accruedDividendsDisplayable()
            )
            cardRows.add(accruedDividendsRow)
        }

        return cardRows
    }

    /**
     * Retirement rows: routing and account number, maturity date, the interest rate (always titled
     * Dividend rate), then the four dividend rows.
     */
    private fun retirementAccountDetailsRows(): List<AccountDetailsCardRow> {
        val cardRows: MutableList<AccountDetailsCardRow> = mutableListOf()

        // add routing number row if not empty
        routingNumberRow()?.apply { cardRows.add(this) }

        // add account number row if not empty
        accountNumberRow()?.apply { cardRows.add(this) }

        // add maturity date if not empty
        if (!empty(account.maturityDateDisplayable())) {
            val maturityDateRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.maturity_date),
                body = account.maturityDateDisplayable()
            )
            cardRows.add(maturityDateRow)
        }

        // add dividend rate if not empty
        if (!empty(account.interestRate)) {
            val dividendRateRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.dividend_rate),
                body = account.interestRateDisplayable()
            )
            cardRows.add(dividendRateRow)
        }

        // add last dividend if not empty
        if (!empty(account.lastDividend)) {
            val lastDividendRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.last_dividend),
                body = account.lastDividendDisplayable()
            )
            cardRows.add(lastDividendRow)
        }

        // add YTD dividend if not empty
        if (!empty(account.ytdDividend)) {
            val ytdDividendRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.ytd_dividend),
                body = account.ytdDividendDisplayable()
            )
            cardRows.add(ytdDividendRow)
        }

        // add last year dividend if not empty
        if (!empty(account.lastYearDividend)) {
            val lastYearDividendRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.last_year_dividend),
                body = account.lastYearDividendDisplayable()
            )
            cardRows.add(lastYearDividendRow)
        }

        // add accrued dividends if not empty
        if (!empty(account.accruedDividends)) {
            val accruedDividendsRow = AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.accrued_dividends),
                body = account.accruedDividendsDisplayable()
            )
            cardRows.add(accruedDividendsRow)
        }

        return cardRows
    }

    /**
     * Builds the account number row from achNumber, not from account.number, which the Share row
     * shows. It returns null when achNumber is null or blank, so callers add it with ?.apply.
     * Every type builder except the mortgage one calls it.
     */
    private fun accountNumberRow(): AccountDetailsCardRow? {

        // confirm account number is not empty
        if (empty(account.achNumber)) {
            return null
        }

        // if Internal account add tooltip description to the row else standard row
        return if (isInternalAccount()) {
            val title = context.getString(R.string.account_number)
            // Internal accounts get a NumberRow with a content description built from the title,
            // while external accounts get a plain ItemRow with no description.
            AccountDetailsCardRow(
                type = AccountDetailsCardRowType.NumberRow,
                title = title,
                body = account.achNumber,
                contentDescription = context.getString(R.string.tooltip_content_description, title)
            )
        } else {
            AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.account_number),
                body = account.achNumber
            )
        }
    }

    /**
     * Same shape as accountNumberRow but reads routingNumber. Every type builder calls it except
     * the credit card one.
     */
    private fun routingNumberRow(): AccountDetailsCardRow? {

        // confirm routing number is not empty
        if (empty(account.routingNumber)) {
            return null
        }

        // if Internal account add tooltip description to the row else standard row
        return if (isInternalAccount()) {
            val title = context.getString(R.string.routing_number)
            AccountDetailsCardRow(
                type = AccountDetailsCardRowType.NumberRow,
                title = title,
                body = account.routingNumber,
                contentDescription = context.getString(R.string.tooltip_content_description, title)
            )
        } else {
            AccountDetailsCardRow(
                type = AccountDetailsCardRowType.ItemRow,
                title = context.getString(R.string.routing_number),
                body = account.routingNumber
            )
        }
    }
    // endregion

    // region helpers

    private fun empty(value: Any?): Boolean {

        // if value does not exist its empty
        if (value == null) {
            // Null counts as empty whatever the field's type.
            return true
        }

        // check for blank/empty strings
        if (value is String) {
            // isBlank already covers "", so the result is true both for "" and for whitespace-only
            // strings such as "  ". Any other type, including numbers like 0 or 0.0, reaches the
            // false return below and its row is shown.
            return StringUtils.isEmpty(value) || StringUtils.isBlank(value)
        }

        // all else is not empty
        return false
    }

    /**
     * Thin wrapper over Account.isInternalAccount(), used by both number rows;
     * accountSummaryCardRows calls the Account method directly.
     */
    private fun isInternalAccount(): Boolean {
        return account.isInternalAccount()
    }
    // endregion
}
