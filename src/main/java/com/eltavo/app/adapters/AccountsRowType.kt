/*
 * Gives each kind of accounts-list row a fixed integer id. The ids come in blocks with gaps
 * between them, so an id differs from the entry's ordinal position.
 */
package com.eltavo.app.adapters

/**
 * Row types with their numeric ids
 */
enum class AccountsRowType(val id: Int) {
    AccountsCheckingSavingsTotalsHeader(0),
    AccountsCheckingSavingsItem(1),
    AccountsCreditCardTotalsHeader(2),
    AccountsCreditCardItem(3),
    AccountsLoanTotalsHeader(4),
    AccountsLoanItem(5),
    AccountsBrokerageTotalsHeader(6),
    AccountsBrokerageItem(7),
    AccountsRetirementTotalsHeader(8),
    AccountsRetirementItem(9),
    AccountsHiddenAccountsItem(10),
    AccountsToDoItem(11),
    AccountsOffersItem(12),
    AccountsFooter(13),
    /**
     * The ids jump from 13 to 20 here. From this point on, the ordinal and the id differ: this
     * entry has ordinal 14 but id 20, so a lookup by ordinal returns the wrong type.
     */
    RoutingNumberItem(20),
    AccountsCheckingSavingsHeader(21),
    AccountsCheckingSavingsNumbersItem(22),
    AccountsLoanHeader(23),
    AccountsLoanNumbersItem(24),
    AccountsBrokerageHeader(25),
    AccountsBrokerageNumbersItem(26),
    AccountsRetirementHeader(27),
    AccountsRetirementNumbersItem(28),
    /**
     * Ids 29 to 31 are unused, and later blocks start at 40, 50, 61 and 71.
     */
    AccountsChooseItem(32),
    SpacerRow(40),
    SmallSpacerRow(41),
    MessagePencilBanner(50),
    MessageBanner(51),
    MessageBannerAccountEnablePayment(52),
    MessageBannerAccounts(53),
    AccountsPaymentDueNote(54),
    AccountsPaymentOverdueNote(55),
    ShortcutRow(61),
    AccountsAdobeBanner(71)
}
