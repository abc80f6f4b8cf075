// Stand-in for the unavailable MPAndroidChart library (a renderer): keeps what the app gives it; draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Bars side by side across the width, one slot per entry index; data sets share the slots and the
 * last set lies on top. A tap selects the top set's entry in the slot under it.
 */
public class BarChart extends Chart<BarData> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;
    private int mMaxVisibleValueCount = 100;
    private boolean mPinchZoom;
    private boolean mDoubleTapToZoom = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mDrawGridBackground;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleValueCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        List<IBarDataSet> dataSets = getData().getDataSets();
        int slots = 0;
        for (IBarDataSet dataSet : dataSets) {
            slots = Math.max(slots, dataSet.getEntries().size());
        }
        if (slots == 0 || getWidth() <= 0 || x < 0 || x >= getWidth()) {
            return null;
        }
        // Slots split the whole view width evenly by entry index, whatever the entries' x values,
        // offsets or zoom. MPAndroidChart instead turns the touch into an x value through the
        // chart's transform and picks the closest entry.
        int slot = (int) (x * slots / getWidth());
        for (int set = dataSets.size() - 1; set >= 0; set--) {
            List<BarEntry> entries = dataSets.get(set).getEntries();
            if (slot < entries.size()) {
                BarEntry entry = entries.get(slot);
                return new Highlight(entry.getX(), entry.getY(), set);
            }
        }
        return null;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight highlight) {
        // This ignores the highlight's data-set index and returns the first entry in any set whose
        // x matches. MPAndroidChart looks only in the highlighted data set.
        for (IBarDataSet dataSet : getData().getDataSets()) {
            for (BarEntry entry : dataSet.getEntries()) {
                if (entry.getX() == highlight.getX()) {
                    return entry;
                }
            }
        }
        return null;
    }
}
