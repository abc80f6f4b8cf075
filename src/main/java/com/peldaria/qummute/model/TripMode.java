package com.peldaria.qummute.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * One way of travelling a trip can be recorded with: the mode code (4 rideshare, 5 carpool,
 * 6 bike, 7 walk, 8 work from home, 12 compressed work week, 13 transit, 14 multimode, 15 brown
 * bag, 16 drive alone, 17 scooter, 18 vanpool), its full name, its short name (for narrow
 * labels; the full name where the mode has none of its own) and its icon.
 */
public class TripMode {

    private final int mMode;
    private final String mFullName;
    private final String mShortName;
    private final int mIconResource;
    private final Drawable mIcon;

    public TripMode(Context context, int mode, String fullName, int iconResource) {
        this(context, mode, fullName, fullName, iconResource);
    }

    public TripMode(Context context, int mode, String fullName, String shortName, int iconResource) {
        mMode = mode;
        mFullName = fullName;
        mShortName = shortName;
        mIconResource = iconResource;
        mIcon = context != null && iconResource != 0 ? context.getDrawable(iconResource) : null;
    }

    public int getMode() {
        return mMode;
    }

    public String getFullName() {
        return mFullName;
    }

    public String getShortName() {
        return mShortName;
    }

    public int getIconResource() {
        return mIconResource;
    }

    /** A fresh copy of the icon, so callers may set its bounds. */
    public Drawable getIcon() {
        if (mIcon == null) {
            return null;
        }
        Drawable.ConstantState state = mIcon.getConstantState();
        return state != null ? state.newDrawable().mutate() : mIcon;
    }

    /**
     * The icon followed by the name, for spinners and read-only trips. A label before the name
     * (e.g. "Auto-record") and one after it in parentheses (the service a trip was synced from,
     * e.g. "Strava") are added when not null: "Auto-record Bike", "Bike (Strava)".
     */
    public SpannableString nameWithIcon(String labelBefore, String labelAfter) {
        String text = mFullName;
        if (labelBefore != null && !labelBefore.isEmpty()) {
            text = labelBefore + " " + text;
        }
        if (labelAfter != null && !labelAfter.isEmpty()) {
            text = text + " (" + labelAfter + ")";
        }
        Drawable drawable = getIcon();
        if (drawable == null) {
            return new SpannableString(text);
        }
        int size = (int) Device.scaledDimension(20);
        drawable.setBounds(0, 0, size, size);
        SpannableString spannable = new SpannableString("  " + text);
        spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
