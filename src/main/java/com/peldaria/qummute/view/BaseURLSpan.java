package com.peldaria.qummute.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;

/**
 * A link span that opens its URL in the app that handles it (the browser for web addresses),
 * drawn in the link colour without an underline, like BaseClickableSpan.
 */
public class BaseURLSpan extends URLSpan {

    private static final String TAG = "QM_BaseURLSpan";

    public BaseURLSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        BaseClickableSpan.clearSelection(widget);

        Context context = widget.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getURL()));
        intent.putExtra(android.provider.Browser.EXTRA_APPLICATION_ID, context.getPackageName());
        // Started from outside an activity, the browser needs a task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No app opens " + getURL(), e);
        }
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(textPaint.linkColor);
        textPaint.setUnderlineText(false);
    }
}
