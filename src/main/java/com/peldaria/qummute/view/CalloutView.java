package com.peldaria.qummute.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

/**
 * The callout bubble a form shows beside a field that needs attention: a rounded box of text with
 * a notch (a small triangle) on one of its sides pointing at a spot.
 *
 * A screen sets the text, the notch position and the spot (pointNotchTo), says which views of a
 * row the bubble hangs from (constrainView), then shows it in that row's ConstraintLayout. One
 * callout moves from row to row; its tag tells which error it shows.
 *
 * Notch positions, three along each side:
 *  1, 2, 3    top edge (left, centre, right), the notch points up;
 *  4, 5, 6    right edge (top, middle, bottom), it points right;
 *  7, 8, 9    bottom edge (left, centre, right), it points down;
 *  10, 11, 12 left edge (top, middle, bottom), it points left.
 */
public class CalloutView extends AppCompatTextView {

    // Bubble colours: white text on an alert red.
    private static final int FILL_COLOR = Color.rgb(0xD3, 0x2F, 0x2F);
    private static final int TEXT_COLOR = Color.WHITE;

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mBubblePath = new Path();
    private final RectF mBodyRect = new RectF();

    private final float mNotchLength;
    private final float mNotchHalfWidth;
    private final float mCornerRadius;
    private final int mTextPadding;

    private int mCalloutTag;
    private int mNotchPosition = 11;
    private int mPointX;
    private int mPointY;
    private boolean mVisible;

    // What the bubble hangs from: a view (null = the row itself) and the side of it, per edge.
    private View mStartView;
    private int mStartSide = ConstraintSet.START;
    private View mTopView;
    private int mTopSide = ConstraintSet.TOP;
    private View mEndView;
    private int mEndSide = ConstraintSet.END;
    private View mBottomView;
    private int mBottomSide = ConstraintSet.BOTTOM;

    public CalloutView(Activity activity, int calloutTag) {
        super(activity);
        mCalloutTag = calloutTag;

        mNotchLength = dp(8);
        mNotchHalfWidth = dp(7);
        mCornerRadius = dp(6);
        mTextPadding = (int) dp(8);

        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(FILL_COLOR);
        setTextColor(TEXT_COLOR);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setId(View.generateViewId());
        setElevation(dp(4));
        updatePadding();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // MARK: - Tag

    public int getCalloutTag() {
        return mCalloutTag;
    }

    public void setCalloutTag(int calloutTag) {
        mCalloutTag = calloutTag;
    }

    // MARK: - Notch

    /**
     * Puts the notch on a side of the bubble (1 to 12, see the class comment); other values are
     * ignored.
     */
    public void setNotchPosition(int notchPosition) {
        if (notchPosition < 1 || notchPosition > 12) {
            return;
        }
        mNotchPosition = notchPosition;
        updatePadding();
        requestLayout();
        invalidate();
    }

    /**
     * The spot the notch's tip points at: x from the side the bubble's start hangs from (from its
     * end side when only the end is given), y from the side its top hangs from (from its bottom
     * side when only the bottom is given).
     */
    public void pointNotchTo(int x, int y) {
        mPointX = x;
        mPointY = y;
        if (mVisible) {
            placeNotchTip();
        }
    }

    // MARK: - Constraints

    /**
     * Which views, and which side of each, the bubble's start, top, end and bottom hang from.
     * A null view with START/LEFT, END/RIGHT, TOP or BOTTOM means that side of the row. The
     * bubble hangs from its start and top when they are given, else from its end and bottom.
     */
    public void constrainView(View startView, int startSide, View topView, int topSide,
                              View endView, int endSide, View bottomView, int bottomSide) {
        mStartView = startView;
        mStartSide = startSide;
        mTopView = topView;
        mTopSide = topSide;
        mEndView = endView;
        mEndSide = endSide;
        mBottomView = bottomView;
        mBottomSide = bottomSide;
    }

    // MARK: - Showing

    public boolean isVisible() {
        return mVisible && getParent() != null;
    }

    /**
     * Shows the bubble in the given row, laid out as constrainView and pointNotchTo said. A bubble
     * shown elsewhere moves here.
     */
    public void show(ConstraintLayout constraintLayout) {
        ViewParent parent = getParent();
        if (parent != constraintLayout) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }
            constraintLayout.addView(this, new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        } else {
            // Drawn above the row's other views.
            bringToFront();
        }
        applyConstraints(constraintLayout);
        mVisible = true;
        setVisibility(View.VISIBLE);
        placeNotchTip();
    }

    public void hide() {
        mVisible = false;
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    private void applyConstraints(ConstraintLayout layout) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
        params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        params.startToStart = params.startToEnd = params.endToEnd = params.endToStart = ConstraintLayout.LayoutParams.UNSET;
        params.leftToLeft = params.leftToRight = params.rightToRight = params.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
        params.topToTop = params.topToBottom = params.bottomToBottom = params.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
        params.setMargins(0, 0, 0, 0);

        boolean hangFromStart = mStartView != null || mEndView == null;
        boolean hangFromTop = mTopView != null || mBottomView == null;
        if (hangFromStart) {
            int anchor = anchorId(layout, mStartView);
            if (isEndSide(mStartSide)) {
                params.startToEnd = anchor;
            } else {
                params.startToStart = anchor;
            }
            // Room up to the row's end, the text wrapping inside it.
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            params.horizontalBias = 0f;
        } else {
            int anchor = anchorId(layout, mEndView);
            if (isEndSide(mEndSide)) {
                params.endToEnd = anchor;
            } else {
                params.endToStart = anchor;
            }
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.horizontalBias = 1f;
        }
        params.constrainedWidth = true;
        if (hangFromTop) {
            int anchor = anchorId(layout, mTopView);
            if (mTopSide == ConstraintSet.BOTTOM) {
                params.topToBottom = anchor;
            } else {
                params.topToTop = anchor;
            }
        } else {
            int anchor = anchorId(layout, mBottomView);
            if (mBottomSide == ConstraintSet.TOP) {
                params.bottomToTop = anchor;
            } else {
                params.bottomToBottom = anchor;
            }
        }
        setLayoutParams(params);
    }

    private static boolean isEndSide(int side) {
        return side == ConstraintSet.END || side == ConstraintSet.RIGHT;
    }

    /**
     * The id to constrain to: the row itself for null or the row, else a view of the row (given
     * an id when it has none). A view nested deeper counts as the row.
     */
    private static int anchorId(ConstraintLayout layout, View view) {
        if (view == null || view == layout || view.getParent() != layout) {
            return ConstraintLayout.LayoutParams.PARENT_ID;
        }
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
        return view.getId();
    }

    // MARK: - Notch placement and drawing

    private void updatePadding() {
        int notch = (int) mNotchLength;
        int side = (mNotchPosition - 1) / 3;
        setPadding(mTextPadding + (side == 3 ? notch : 0),
                mTextPadding + (side == 0 ? notch : 0),
                mTextPadding + (side == 1 ? notch : 0),
                mTextPadding + (side == 2 ? notch : 0));
    }

    /** Where the notch's tip is, from the bubble's top left corner, for its current size. */
    private float[] notchTip(int width, int height) {
        int side = (mNotchPosition - 1) / 3;
        int place = (mNotchPosition - 1) % 3;
        float inset = mCornerRadius + mNotchHalfWidth;
        switch (side) {
            case 0:
                return new float[]{along(place, width, inset), 0};
            case 1:
                return new float[]{width, along(place, height, inset)};
            case 2:
                return new float[]{along(place, width, inset), height};
            default:
                return new float[]{0, along(place, height, inset)};
        }
    }

    // First, middle or last place along a side of the given length.
    private static float along(int place, float length, float inset) {
        if (place == 0) {
            return Math.min(inset, length / 2f);
        } else if (place == 1) {
            return length / 2f;
        }
        return Math.max(length - inset, length / 2f);
    }

    /** Moves the bubble so the notch's tip lands on the spot given to pointNotchTo. */
    private void placeNotchTip() {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            // Not measured yet; onLayout places it.
            return;
        }
        float[] tip = notchTip(width, height);
        boolean fromStart = mStartView != null || mEndView == null;
        boolean fromTop = mTopView != null || mBottomView == null;
        setTranslationX(fromStart ? mPointX - tip[0] : mPointX - (tip[0] - width));
        setTranslationY(fromTop ? mPointY - tip[1] : mPointY - (tip[1] - height));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeNotchTip();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int side = (mNotchPosition - 1) / 3;
        mBodyRect.set(side == 3 ? mNotchLength : 0, side == 0 ? mNotchLength : 0,
                width - (side == 1 ? mNotchLength : 0), height - (side == 2 ? mNotchLength : 0));

        float[] tip = notchTip(width, height);
        mBubblePath.reset();
        mBubblePath.addRoundRect(mBodyRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        mBubblePath.moveTo(tip[0], tip[1]);
        if (side == 0 || side == 2) {
            float baseY = side == 0 ? mBodyRect.top : mBodyRect.bottom;
            mBubblePath.lineTo(tip[0] - mNotchHalfWidth, baseY);
            mBubblePath.lineTo(tip[0] + mNotchHalfWidth, baseY);
        } else {
            float baseX = side == 3 ? mBodyRect.left : mBodyRect.right;
            mBubblePath.lineTo(baseX, tip[1] - mNotchHalfWidth);
            mBubblePath.lineTo(baseX, tip[1] + mNotchHalfWidth);
        }
        mBubblePath.close();
        canvas.drawPath(mBubblePath, mFillPaint);

        super.onDraw(canvas);
    }
}
