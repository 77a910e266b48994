/*
 * Insights row kinds, each with an id that the adapter uses as its RecyclerView view type, so ids
 * must stay distinct.
 */
package com.eltavo.app.adapters

enum class InsightsRowType(val id: Int) {
    InsightsGoalsCard(0),
    InsightsFutureLookHeader(1),
    InsightsFutureLookSetupRow(2),
    InsightsFutureLookLoadingRow(3),
    InsightsFutureLookSummaryRow(4),
    InsightsFutureLookRefreshRow(5),
    InsightsFutureLookErrorRow(6),
    InsightsFooter(30),
    InsightsBannerMessage(31),
}
