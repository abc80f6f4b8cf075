package com.peldaria.qummute.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bar of a special event's leader board: a rounded bar filling the whole view with the given
 * colour. The screens set its width to the leader's share of the best result.
 */
public class SpecialEventLeaderBar extends View {

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBarRect = new RectF();

    public SpecialEventLeaderBar(Context context) {
        super(context);
        setUp();
    }

    public SpecialEventLeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public SpecialEventLeaderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    private void setUp() {
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(Color.GRAY);
    }

    public void setFillColor(int color) {
        mFillPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mBarRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Ends rounded by half the bar's height.
        float radius = mBarRect.height() / 2f;
        canvas.drawRoundRect(mBarRect, radius, radius, mFillPaint);
    }
}
