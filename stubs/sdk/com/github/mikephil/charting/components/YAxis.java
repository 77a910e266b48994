// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting, not served here).
package com.github.mikephil.charting.components;

/**
 * Two switches only; MPAndroidChart's YAxis also keeps side and inversion.
 */
public class YAxis extends AxisBase {
    private boolean drawZeroLine = false;
    private boolean drawTopYLabelEntry = true;

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return drawTopYLabelEntry;
    }

    public void setDrawTopYLabelEntry(boolean enabled) {
        drawTopYLabelEntry = enabled;
    }
}
