/*
 * Builds the ordered list of row descriptors for an insights screen from two inputs: an optional
 * banner message and a future-look state. Assigning futureLookState or calling updateBanner
 * rebuilds the list at once, and adapterRows hands out a copy of it. The order is fixed: banner if
 * present, then the goals card, then at most one future-look row, then the footer.
 */
package com.eltavo.app.modules.insights

import com.eltavo.app.adapters.FutureLookCallbacks
import com.eltavo.app.adapters.InsightsRow
import com.eltavo.app.adapters.InsightsRowType
import com.eltavo.app.managers.FutureLookState
import com.eltavo.app.models.Message
import com.eltavo.app.viewmodels.BaseViewModel

class InsightsViewModel : BaseViewModel() {

    private var rows = mutableListOf<InsightsRow>()
    private lateinit var futureLookCallbacks: FutureLookCallbacks
    /**
     * The custom setter rebuilds the rows on every assignment, even when the new state equals the
     * old one.
     */
    var futureLookState: FutureLookState = FutureLookState.NotInitialized
        set(value) {
            field = value
            updateAdapterRows()
        }
    /**
     * Returns a snapshot copy, so callers cannot change the internal list, and later rebuilds do
     * not show up in a list already read.
     */
    val adapterRows: List<InsightsRow>
        get() = rows.toList()

    val bannerMessage: Message?
        get() = banner

    private var banner: Message? = null

    fun start() {}

    fun init(futureLookCallbacks: FutureLookCallbacks) {
        this.futureLookCallbacks = futureLookCallbacks
    }

    fun updateBanner(banner: Message?) {
        this.banner = banner
        // The banner is stored before the rebuild because getRowsToShow reads it to decide whether
        // the banner row appears.
        rows = getRowsToShow()
    }

    fun updateAdapterRows() {
        rows = getRowsToShow()
    }

    /**
     * For example, with no banner and state Loaded this yields GoalsCard, FutureLookSummaryRow,
     * Footer; with a banner and state NotInitialized it yields BannerMessage, GoalsCard, Footer.
     */
    private fun getRowsToShow(): MutableList<InsightsRow> {
        val newRows = mutableListOf<InsightsRow>()

        // Banner message
        if (banner != null) {
            newRows.add(InsightsRow(InsightsRowType.InsightsBannerMessage))
        }

        // Goals Card
        newRows.add(InsightsRow(InsightsRowType.InsightsGoalsCard))

        // Future Look
        newRows.addAll(getFutureLookRows())

        newRows.add(InsightsRow(InsightsRowType.InsightsFooter))

        return newRows
    }

    private fun getFutureLookRows(): MutableList<InsightsRow> {
        val newRows = mutableListOf<InsightsRow>()
        // NotInitialized adds no row, and the else branch shows an error row for any state other
        // than Loading, NotConfigured or Loaded.
        if (futureLookState != FutureLookState.NotInitialized) {
            when (futureLookState) {
                FutureLookState.Loading -> newRows.add(InsightsRow(InsightsRowType.InsightsFutureLookLoadingRow))
                FutureLookState.NotConfigured -> newRows.add(InsightsRow(InsightsRowType.InsightsFutureLookSetupRow))
                FutureLookState.Loaded -> newRows.add(InsightsRow(InsightsRowType.InsightsFutureLookSummaryRow))
                else -> newRows.add(InsightsRow(InsightsRowType.InsightsFutureLookErrorRow))
            }
        }

        return newRows
    }
}
