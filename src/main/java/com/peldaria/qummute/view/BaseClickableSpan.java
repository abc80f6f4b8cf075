package com.peldaria.qummute.view;

import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * A clickable span drawn in the link colour without an underline (callers add an UnderlineSpan
 * where they want one). Subclasses do their work in onClick after calling super.onClick, which
 * clears the selection the tap left on the text, so the link does not stay highlighted.
 */
public class BaseClickableSpan extends ClickableSpan {

    public BaseClickableSpan() {
        super();
    }

    @Override
    public void onClick(View widget) {
        clearSelection(widget);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(textPaint.linkColor);
        textPaint.setUnderlineText(false);
    }

    static void clearSelection(View widget) {
        if (widget instanceof TextView) {
            CharSequence text = ((TextView) widget).getText();
            if (text instanceof Spannable) {
                Selection.removeSelection((Spannable) text);
            }
        }
        widget.invalidate();
    }
}
