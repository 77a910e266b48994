/*
 * Caches the five views of one summary row so an adapter can set text and chart data on each bind.
 */
package com.eltavo.app.adapters

import com.eltavo.app.databinding.RowFutureLookSummaryBinding

class ViewHolderInsightsFutureLookSummary(binding: RowFutureLookSummaryBinding): BaseRecyclerViewHolder(binding.root) {
    /**
     * Named accountName here, but it holds the binding's title view.
     */
    val accountName = binding.title
    val subtitle = binding.subtitle
    val balanceToday = binding.valueToday
    val balanceFuture = binding.valueFuture
    val lineChart = binding.lineChart
}
