// Stand-in for the unavailable MPAndroidChart library (a renderer): keeps what the app gives it; draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * A ring of slices, the first starting at twelve o'clock and going clockwise, each as wide as its
 * share of the total. A tap on the ring selects the slice under it; its highlight's x is the
 * slice's index.
 */
public class PieChart extends Chart<PieData> {
    private boolean mDrawHole = true;
    private int mHoleColor;
    private float mHoleRadiusPercent = 50f;
    private int mTransparentCircleAlpha = 100;
    private boolean mDrawCenterText = true;
    private boolean mDrawEntryLabels = true;
    private boolean mRotationEnabled = true;
    private CharSequence mCenterText = "";

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    /** The hole's radius in percent of the ring's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        List<PieEntry> entries = getData().getDataSet().getEntries();
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        double distance = Math.hypot(dx, dy);
        float holeRadius = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0f;
        if (entries.isEmpty() || radius <= 0 || distance > radius || distance < holeRadius) {
            return null;
        }
        float total = 0f;
        for (PieEntry entry : entries) {
            total += Math.abs(entry.getY());
        }
        if (total <= 0f) {
            return null;
        }
        // Angle clockwise from twelve o'clock, 0 to 360.
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 90.0 + 360.0) % 360.0;
        float start = 0f;
        for (int index = 0; index < entries.size(); index++) {
            float sweep = Math.abs(entries.get(index).getY()) / total * 360f;
            if (angle < start + sweep || index == entries.size() - 1) {
                return new Highlight(index, entries.get(index).getY(), 0);
            }
            start += sweep;
        }
        return null;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight highlight) {
        List<PieEntry> entries = getData().getDataSet().getEntries();
        int index = (int) highlight.getX();
        return index >= 0 && index < entries.size() ? entries.get(index) : null;
    }
}
