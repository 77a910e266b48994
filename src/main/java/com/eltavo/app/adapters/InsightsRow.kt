/*
 * One insights row; the adapter reads only its rowType.
 */
package com.eltavo.app.adapters

class InsightsRow(
    val rowType: InsightsRowType,
    val index: Int = -1,
    val goalsTotal: String = "",
)
