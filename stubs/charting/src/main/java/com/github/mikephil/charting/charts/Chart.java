// Stand-in for the unavailable MPAndroidChart library (a renderer): keeps what the app gives it; draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A chart as a plain View: it holds its data, description, legend, offsets, highlights and
 * listener. A tap selects the value under it (subclasses find it) and tells the listener.
 */
public abstract class Chart<T> extends View {
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private OnChartValueSelectedListener mSelectionListener;
    private T mData;
    private Highlight[] mHighlighted;
    private final float[] mExtraOffsets = new float[4];
    private int mAnimationMillisX;
    private int mAnimationMillisY;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setData(T data) {
        mData = data;
        mHighlighted = null;
    }

    public T getData() {
        return mData;
    }

    /** Sets the highlighted values; null clears them. The listener is not told. */
    public void highlightValues(Highlight[] highlights) {
        mHighlighted = highlights;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }

    public void setExtraBottomOffset(float offset) {
        mExtraOffsets[3] = offset;
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        mAnimationMillisX = durationMillisX;
        mAnimationMillisY = durationMillisY;
        invalidate();
    }

    /** The value at (x, y) of this view, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** The entry a highlight of this chart's data stands for. */
    protected abstract Entry getEntryForHighlight(Highlight highlight);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Highlight highlight = mData == null ? null : getHighlightByTouchPoint(event.getX(), event.getY());
            if (highlight == null) {
                mHighlighted = null;
                if (mSelectionListener != null) {
                    mSelectionListener.onNothingSelected();
                }
            } else {
                mHighlighted = new Highlight[]{highlight};
                if (mSelectionListener != null) {
                    mSelectionListener.onValueSelected(getEntryForHighlight(highlight), highlight);
                }
            }
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
