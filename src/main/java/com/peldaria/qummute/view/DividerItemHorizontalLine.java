/*
 * Paints thin dividers between RecyclerView items. getItemOffsets reserves mThickness pixels after
 * every item but the last, and onDraw fills that gap for each attached child. The line follows the
 * child's right or bottom edge, margin and translation, so it moves with the item during
 * animations.
 */
package com.peldaria.qummute.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView divider: a one-pixel line between items, none after the last. In a vertical
 * list (orientation 1, DividerItemDecoration.VERTICAL) the line is horizontal, under each item;
 * in a horizontal list (0) it is vertical, after each item.
 */
public class DividerItemHorizontalLine extends RecyclerView.ItemDecoration {

    /**
     * Only 0 is compared against, so any other orientation value, including 1, takes the
     * vertical-list path.
     */
    private static final int HORIZONTAL = 0;

    private final int mOrientation;
    private final Paint mPaint = new Paint();
    private final int mThickness;

    public DividerItemHorizontalLine(Context context, int orientation) {
        mOrientation = orientation;
        mPaint.setColor(Color.LTGRAY);
        mPaint.setStyle(Paint.Style.FILL);
        // Raw pixels, not scaled by density, so the line is one physical pixel on every screen.
        mThickness = 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last item gets no gap, so the list ends flush with no stray line.
        if (isLast(view, parent, state)) {
            outRect.setEmpty();
        } else if (mOrientation == HORIZONTAL) {
            outRect.set(0, 0, mThickness, 0);
        } else {
            outRect.set(0, 0, 0, mThickness);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == HORIZONTAL) {
                // The rounded translation keeps the line beside an item that is sliding. The line
                // spans the parent's height inside its padding.
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                canvas.drawRect(left, parent.getPaddingTop(), left + mThickness, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            } else {
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mThickness, mPaint);
            }
        }
    }

    /**
     * With 5 items, position 4 is the last. A view with no adapter position, such as one being
     * removed, also counts as last, so it gets neither a gap nor a line.
     */
    private static boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        return position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1;
    }
}
