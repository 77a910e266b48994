/*
 * Styles an MPAndroidChart line chart so that axes, labels, zoom and values are hidden, then
 * splits a series into colored runs by whether each y lies above bound. A touch position is mapped
 * to an equal-width day slot, and the entry at that x is highlighted. lineChartSetup writes the
 * shared isNotInsights flag, and getLineDataSet reads it to decide filling. Setup should therefore
 * run before getColorFormattedChartData so that fill and touch handling agree.
 */
package unnamed

import android.content.Context
import android.view.MotionEvent

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.eltavo.app.R
import com.eltavo.app.enums.Sign

import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.floor
import kotlin.math.tan

object ChartUtil {
    /**
     * Written by lineChartSetup and read by getLineDataSet, so it carries over between calls on
     * this singleton.
     */
    var isNotInsights: Boolean = false
    /**
     * Entries strictly above this value fall on one side, and entries equal to it or below fall on
     * the other.
     */
    var bound: Float = 0f

    fun lineChartSetup(lineData: LineData, lineChart: LineChart, isNotInsights: Boolean) {
        ChartUtil.isNotInsights = isNotInsights
        lineChart.axisRight.isEnabled = false
        lineChart.axisLeft.isEnabled = true
        lineChart.setDrawBorders(false)
        lineChart.setDrawGridBackground(false)
        lineChart.setDrawMarkers(true)
        val desc = Description()
        desc.text = ""
        lineChart.description = desc

        lineChart.xAxis.labelRotationAngle = 0f
        lineChart.xAxis.setDrawAxisLine(false)
        lineChart.xAxis.setDrawGridLines(false)
        lineChart.xAxis.setDrawLabels(false)

        lineChart.axisLeft.setDrawZeroLine(true)
        lineChart.axisLeft.setDrawTopYLabelEntry(false)
        lineChart.axisLeft.setDrawGridLines(false)
        lineChart.axisLeft.setDrawAxisLine(false)
        lineChart.axisLeft.setDrawLabels(false)

        lineChart.axisRight.isEnabled = false
        lineChart.setDoubleTapToZoomEnabled(false)
        lineChart.disableScroll()
        lineChart.setDoubleTapToZoomEnabled(false)
        lineChart.setPinchZoom(false)
        lineData.setDrawValues(false)
        lineData.isHighlightEnabled = false
        // Touch is on only when the chart is in the non-insights mode.
        lineChart.setTouchEnabled(isNotInsights)
    }

    fun getColorFormattedChartData(entries: List<Entry>, context: Context): LineData {
        val datasets = ArrayList<ILineDataSet>()
        val alSet = ArrayList<Entry>()

        // This placeholder is replaced by the first entry's side.
        var type = Sign.POSITIVE

        entries.forEach { entry ->
            val new = Sign.fromBoolean(entry.y > bound)
            // This holds only for the first entry, and it fixes the side of the opening run.
            if (datasets.isEmpty() && alSet.isEmpty()) {
                type = new
            }
            if (type == new) {
                alSet.add(entry)
            } else {
                // alSet is never empty here, because it holds the first entry or the two entries
                // added after the previous split.
                val lastEntry = alSet[alSet.count() - 1]
                // The crossing is measured against bound and atan then tan cancel, so xx =
                // dx*|last.y-bound|/(|y-bound|+|last.y-bound|). With bound 0, e.g. last (2,3),
                // entry (3,-1): xx 0.75, crossing at x 2.75.
                val x = entry.x - lastEntry.x
                val y = abs(entry.y - bound) + abs(lastEntry.y - bound)
                val ratio = x / y
                val radian = atan(ratio.toDouble()).toFloat()
                val xx = tan(radian) * abs(lastEntry.y - bound)
                // The crossing point closes this run and also opens the next one, so the two
                // colors meet with no gap.
                alSet.add(Entry(lastEntry.x + xx, bound))

                // A copy is passed because alSet is cleared and reused right after.
                datasets.add(getLineDataSet(ArrayList(alSet), type, context))
                alSet.clear()
                alSet.add(Entry(xx + lastEntry.x, bound))  // start new set at the crossing point
                alSet.add(entry)
                type = Sign.fromBoolean(entry.y > bound)
            }
        }
        // The final run is added without copying, since alSet is not used again; an empty input
        // gives one empty dataset.
        datasets.add(getLineDataSet(alSet, type, context))
        return LineData(datasets)
    }

    private fun getLineDataSet(alSet: ArrayList<Entry>, sign: Sign, context: Context): LineDataSet {
        // Each run's line and fill color comes from its sign.
        val colorId = ContextCompat.getColor(context, sign.colorRes)
        val set = LineDataSet(alSet, "")
        set.setDrawVerticalHighlightIndicator(true)
        set.setDrawHorizontalHighlightIndicator(false)
        set.highLightColor = ContextCompat.getColor(context, R.color.colorBrand)
        set.disableDashedLine()
        set.lineWidth = 2.0f
        set.form = Legend.LegendForm.NONE
        set.setFillAlpha(android.R.color.transparent)
        set.color = colorId
        set.fillColor = colorId
        set.setDrawCircleHole(false)
        set.setDrawFilled(isNotInsights)
        set.setDrawCircles(false)
        set.setDrawIcons(false)
        // On the 0 to 255 scale, an alpha of 48 keeps the filled area faint under the line.
        set.fillAlpha = 48
        set.fillColor = colorId
        return set
    }

    fun getEntry(lineChart: LineChart, event: MotionEvent, noDays: Int): Pair<Float, Int>? {
        // Integer division makes equal slots, so with width 700 and 7 days each chunk is 100, and
        // a touch at x 250 gives slot 2.
        val chunk: Int = lineChart.width / noDays
        val x = event.x.toDouble() / chunk
        val i = floor(x).toInt()
        // Slots at or past the last day return null, and the chart is not touched.
        if (i >= noDays) return null
        val ind = i
        var value = 0f

        lineChart
            .data
            .dataSets
            .forEachIndexed { index, set ->
                val entry = set.getEntriesForXValue(ind.toFloat())
                // Every dataset that holds that x highlights its first match, and the value from
                // the last such dataset is kept; it stays 0 if none match.
                if (entry != null && entry.size > 0) {
                    value = entry[0].y
                    lineChart.highlightValue(Highlight(entry[0].x, value, index))
                }
            }
        return Pair(value, ind)
    }
}
