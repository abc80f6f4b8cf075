package com.peldaria.qummute.view;

import android.content.res.Resources;
import android.text.style.RelativeSizeSpan;
import android.text.style.TabStopSpan;

/**
 * Factories of the spans the benefit explanations are styled with. Each call gives a new span,
 * so one is never shared between texts.
 */
public class BaseSpans {

    // Tab stop of the benefit explanations, in density-independent pixels: the text after a tab
    // lines up here ("label<TAB>value").
    private static final float BENEFIT_TAB_STOP_DP = 120f;
    // Size of subscript text relative to the text around it.
    private static final float SUBSCRIPT_PROPORTION = 0.7f;

    private BaseSpans() {
    }

    public static TabStopSpan BenefitTabStopSpan() {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return new TabStopSpan.Standard((int) (BENEFIT_TAB_STOP_DP * density));
    }

    public static RelativeSizeSpan SubscriptSizeSpan() {
        return new RelativeSizeSpan(SUBSCRIPT_PROPORTION);
    }
}
