// Stand-in for MPAndroidChart's ILineDataSet (com.github.mikephil.charting, not served here):
// what the stand-in LineChart reads to draw a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {
    /** The entries whose x equals xValue exactly; empty if none does. */
    List<Entry> getEntriesForXValue(float xValue);

    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getColor();

    float getLineWidth();

    boolean isDrawFilledEnabled();

    int getFillColor();

    int getFillAlpha();

    boolean isDrawCirclesEnabled();

    boolean isDrawCircleHoleEnabled();

    int getHighLightColor();

    boolean isVerticalHighlightIndicatorEnabled();

    boolean isHorizontalHighlightIndicatorEnabled();
}
