package com.peldaria.qummute.view;

import android.text.TextPaint;
import android.text.style.SubscriptSpan;

/**
 * A subscript that drops its text by a quarter of the font's ascent (the framework's drops it by
 * half), so a subscript such as the 2 of CO2 stays inside the line.
 */
public class BaseSubscriptSpan extends SubscriptSpan {

    public BaseSubscriptSpan() {
        super();
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.baselineShift -= (int) (textPaint.ascent() / 4);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        textPaint.baselineShift -= (int) (textPaint.ascent() / 4);
    }
}
