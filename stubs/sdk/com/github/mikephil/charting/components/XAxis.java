// Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting, not served here); like the
// library's default, it runs along the top of the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    private float labelRotationAngle = 0f;

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }

    public void setLabelRotationAngle(float angle) {
        labelRotationAngle = angle;
    }
}
