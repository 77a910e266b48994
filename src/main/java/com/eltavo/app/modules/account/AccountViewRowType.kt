/*
 * Lists the kinds of row an account view can show, each paired with a fixed integer id.
 */
package com.eltavo.app.modules.account

/**
 * The ids are set by hand and have gaps, such as 4 followed by 6, so an entry's ordinal never
 * equals its id and cannot stand in for it.
 */
enum class AccountViewRowType(val id: Int) {
    AccountViewExternalAccountRefreshWarning(0),
    AccountViewCashHeader(1),
    AccountViewCreditHeader(2),
    AccountViewOverdue(3),
    AccountViewExternalPayments(4),
    AccountViewInfoResyncWarning(6),
    AccountViewEditAutoPayment(8),
    AccountViewPaymentDetailsHeader(9),
    AccountViewPaymentDueDate(10),
    AccountViewPaymentMinimumDue(11),
    AccountViewGoalCard(15),
    AccountViewSpacer(24),
    AccountViewDivider(27),
    AccountViewHeaderCard(28),
    AccountViewTransactionsCard(29),
    AccountViewPaymentsCard(30),
    AccountViewPlaidIdentityAdminReject(31),
    AccountViewPlaidIdentityBlocked(32),
    AccountViewMessageBanner(50),
    FooterSpacer(51),
    ACHHoldMessage(52)
}
