// Stand-in for MPAndroidChart's LineDataSet (com.github.mikephil.charting, not served here): the
// entries of one line and how the stand-in LineChart draws them. Defaults follow the library.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private int color = Color.rgb(140, 234, 255);
    private int fillColor = Color.rgb(140, 234, 255);
    private int fillAlpha = 85;
    private int highLightColor = Color.rgb(255, 187, 115);
    /**
     * Starts at 1 here, while MPAndroidChart starts line data sets at a width of 2.5.
     */
    private float lineWidth = 1f;
    /**
     * Null until setForm is called; MPAndroidChart starts data sets at LegendForm.DEFAULT, which
     * this stub's enum does not have.
     */
    private Legend.LegendForm form;
    private boolean drawFilled = false;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private boolean drawVerticalHighlight = true;
    private boolean drawHorizontalHighlight = true;

    /**
     * The label is dropped here; MPAndroidChart keeps it for getLabel and the legend.
     */
    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    @Override
    public List<Entry> getEntriesForXValue(float xValue) {
        List<Entry> found = new ArrayList<>();
        for (Entry e : entries) {
            if (e.getX() == xValue) found.add(e);
        }
        return found;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Stored as given; MPAndroidChart clamps the width to 0 through 10 and converts it from dp to
     * pixels.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    @Override
    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    @Override
    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    @Override
    public int getHighLightColor() {
        return highLightColor;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    @Override
    public boolean isVerticalHighlightIndicatorEnabled() {
        return drawVerticalHighlight;
    }

    public void setDrawVerticalHighlightIndicator(boolean enabled) {
        drawVerticalHighlight = enabled;
    }

    @Override
    public boolean isHorizontalHighlightIndicatorEnabled() {
        return drawHorizontalHighlight;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        drawHorizontalHighlight = enabled;
    }

    // Lines are always solid in the stand-in chart.
    public void disableDashedLine() {
    }

    // Entries carry no icons here.
    public void setDrawIcons(boolean enabled) {
    }

    // Kept for the legend, which the stand-in chart does not draw.
    public Legend.LegendForm getForm() {
        return form;
    }

    public void setForm(Legend.LegendForm form) {
        this.form = form;
    }
}
