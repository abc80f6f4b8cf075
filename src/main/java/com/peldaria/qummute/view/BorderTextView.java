package com.peldaria.qummute.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that strokes the edges it is told to, as a table cell (right and bottom by default,
 * like BorderConstraintLayout).
 */
public class BorderTextView extends AppCompatTextView {

    private final BorderConstraintLayout.BorderPainter mBorderPainter = new BorderConstraintLayout.BorderPainter();

    public BorderTextView(Context context) {
        super(context);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Strokes exactly the edges given (left, top, right, bottom). */
    public void strokeEdges(boolean left, boolean top, boolean right, boolean bottom) {
        mBorderPainter.setEdges(left, top, right, bottom);
        invalidate();
    }

    // These overload View.setLeft(int) and setTop(int): a boolean turns the stroke of an edge on or off.

    public void setLeft(boolean stroke) {
        mBorderPainter.mLeft = stroke;
        invalidate();
    }

    public void setTop(boolean stroke) {
        mBorderPainter.mTop = stroke;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mBorderPainter.draw(canvas, getWidth(), getHeight(), getResources().getDisplayMetrics().density);
    }
}
