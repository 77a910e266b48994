// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting, not served here): only the
// form the code gives its data sets. The stand-in chart draws no legend.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendForm {
        NONE
    }
}
