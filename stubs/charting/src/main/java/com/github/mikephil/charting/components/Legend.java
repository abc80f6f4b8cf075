// Stand-in for the unavailable MPAndroidChart library (a renderer): keeps what the app gives it; draws nothing.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/** Where and how the legend sits, and its custom entries. */
public class Legend {

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    private boolean mEnabled = true;
    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    private LegendForm mForm = LegendForm.SQUARE;
    private boolean mDrawInside;
    private int mTextColor;
    private float mTextSize = 10f;
    private float mXEntrySpace = 6f;
    private float mXOffset = 5f;
    private final List<LegendEntry> mCustomEntries = new ArrayList<>();

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        mVerticalAlignment = alignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        mHorizontalAlignment = alignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        mOrientation = orientation;
    }

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public void setDrawInside(boolean drawInside) {
        mDrawInside = drawInside;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    /**
     * This stub stores the size as given, while MPAndroidChart clamps it to 6 through 24 and
     * converts it from dp to pixels.
     */
    public void setTextSize(float size) {
        mTextSize = size;
    }

    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    /**
     * The offset is kept as given, where the library converts it from dp to pixels.
     */
    public void setXOffset(float offset) {
        mXOffset = offset;
    }

    public void setCustom(List<LegendEntry> entries) {
        mCustomEntries.clear();
        mCustomEntries.addAll(entries);
    }
}
