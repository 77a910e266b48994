// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting, not served here): the
// text the chart writes in its bottom right corner.
package com.github.mikephil.charting.components;

public class Description {
    private String text = "Description Label";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
