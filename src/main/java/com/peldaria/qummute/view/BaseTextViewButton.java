/*
 * Each constructor calls setUp after the superclass has read the XML attributes, so the view is
 * always clickable and focusable; the pressed and enabled states then drive its alpha.
 */
package com.peldaria.qummute.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that works as a button: clickable and focusable, dimmed while pressed or disabled.
 */
public class BaseTextViewButton extends AppCompatTextView {

    public BaseTextViewButton(Context context) {
        super(context);
        setUp();
    }

    public BaseTextViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public BaseTextViewButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    private void setUp() {
        setClickable(true);
        setFocusable(true);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs on every drawable-state change, such as a press, a release or setEnabled, so the
        // alpha goes to 0.5 on a press and back to 1.0 on release.
        setAlpha(isPressed() || !isEnabled() ? 0.5f : 1.0f);
    }
}
