// Stand-in for the unavailable MPAndroidChart library (a renderer): keeps what the app gives it; draws nothing.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** Settings of an axis: line, labels, grid, colour, range, step and the label formatter. */
public class AxisBase {
    private boolean mDrawAxisLine = true;
    private boolean mDrawLabels = true;
    private boolean mDrawGridLines = true;
    private int mTextColor;
    private int mLabelCount = 6;
    private float mAxisMinimum = Float.NaN;
    private float mGranularity = Float.NaN;
    private ValueFormatter mValueFormatter;

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    public void setAxisMinimum(float minimum) {
        mAxisMinimum = minimum;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }
}
