package com.peldaria.qummute.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A ConstraintLayout that strokes the edges it is told to, as a cell or row of a table. By default
 * it strokes its right and bottom edges only, so cells laid side by side and rows laid one under
 * another never double a line; the first row or column turns its top or left edge on.
 */
public class BorderConstraintLayout extends ConstraintLayout {

    private final BorderPainter mBorderPainter = new BorderPainter();

    public BorderConstraintLayout(Context context) {
        super(context);
    }

    public BorderConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // These overload View.setLeft(int) and its kin: a boolean turns the stroke of an edge on or off.

    public void setLeft(boolean stroke) {
        mBorderPainter.mLeft = stroke;
        invalidate();
    }

    public void setTop(boolean stroke) {
        mBorderPainter.mTop = stroke;
        invalidate();
    }

    public void setRight(boolean stroke) {
        mBorderPainter.mRight = stroke;
        invalidate();
    }

    public void setBottom(boolean stroke) {
        mBorderPainter.mBottom = stroke;
        invalidate();
    }

    public void setStrokeColor(int color) {
        mBorderPainter.mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so a child's background cannot hide the border.
        mBorderPainter.draw(canvas, getWidth(), getHeight(), getResources().getDisplayMetrics().density);
    }

    /**
     * Which edges are stroked, and how; shared with BorderTextView.
     */
    static class BorderPainter {
        final android.graphics.Paint mPaint = new android.graphics.Paint();
        boolean mLeft;
        boolean mTop;
        boolean mRight = true;
        boolean mBottom = true;

        BorderPainter() {
            mPaint.setColor(Color.LTGRAY);
            mPaint.setStyle(android.graphics.Paint.Style.FILL);
        }

        void setEdges(boolean left, boolean top, boolean right, boolean bottom) {
            mLeft = left;
            mTop = top;
            mRight = right;
            mBottom = bottom;
        }

        /** Fills a one-dp band inside each stroked edge of a width x height box. */
        void draw(Canvas canvas, int width, int height, float density) {
            float stroke = Math.max(1f, density);
            if (mLeft) {
                canvas.drawRect(0, 0, stroke, height, mPaint);
            }
            if (mTop) {
                canvas.drawRect(0, 0, width, stroke, mPaint);
            }
            if (mRight) {
                canvas.drawRect(width - stroke, 0, width, height, mPaint);
            }
            if (mBottom) {
                canvas.drawRect(0, height - stroke, width, height, mPaint);
            }
        }
    }
}
