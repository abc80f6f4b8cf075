// Stand-in for the unavailable MPAndroidChart library (a renderer): keeps what the app gives it; draws nothing.
package com.github.mikephil.charting.components;

/** One line of a custom legend: label, shape, shape size, line width, dash effect and colour. */
public class LegendEntry {
    private final String mLabel;
    private final Legend.LegendForm mForm;
    private final float mFormSize;
    private final float mFormLineWidth;
    private final Object mFormLineDashEffect;
    private final int mFormColor;

    public LegendEntry(String label, Legend.LegendForm form, float formSize, float formLineWidth,
                       android.graphics.DashPathEffect formLineDashEffect, int formColor) {
        mLabel = label;
        mForm = form;
        mFormSize = formSize;
        mFormLineWidth = formLineWidth;
        mFormLineDashEffect = formLineDashEffect;
        mFormColor = formColor;
    }
}
