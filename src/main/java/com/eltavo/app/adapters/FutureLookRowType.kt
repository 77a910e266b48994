/*
 * Lists the future-look row kinds, each tagged with a distinct integer id.
 */
package com.eltavo.app.adapters

/**
 * Ids run from 0 to 21 in declaration order and so equal each constant's ordinal. Reordering the
 * constants without renumbering them breaks that match.
 */
enum class FutureLookRowType(val id: Int) {
    FutureLookSetupRow(0),
    FutureLookAboutRow(1),
    FutureLookAccountRow(2),
    FutureLookInfoTitle(3),
    FutureLookIncomesHeader(4),
    FutureLookExpensesHeader(5),
    FutureLookExpectedActivitiesHeader(6),
    FutureLookIncomeItem(7),
    FutureLookExpenseItem(8),
    FutureLookEditIncomeItem(9),
    FutureLookEditExpenseItem(10),
    FutureLookExpectedActivityItem(11),
    FutureLookIncomesEmpty(12),
    FutureLookExpensesEmpty(13),
    FutureLookExpectedActivitiesEmpty(14),
    FutureLookLoadingRow(15),
    FutureLookSpendingTitle(16),
    FutureLookSummaryHeader(17),
    FutureLookLineChart(18),
    FutureLookProjectionLength(19),
    FutureLookMenuRow(20),
    FutureLookAboutPage(21)
}
