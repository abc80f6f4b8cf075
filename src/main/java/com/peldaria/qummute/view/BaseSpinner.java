package com.peldaria.qummute.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A spinner that tells a selection the user made from one the code made with setSelection.
 * Opening the spinner (a click) starts a user pick; the next setSelection, which the spinner's
 * own popup makes when an item is chosen, is the user's. Any other setSelection is the code's.
 */
public class BaseSpinner extends AppCompatSpinner {

    // True from a click that opens the spinner until the pick (or the popup closing without one).
    private boolean mUserOpened;
    // Whether the last selection came from the user; read (once) by the item-selected listeners.
    private boolean mUserSelection;

    public BaseSpinner(Context context) {
        super(context);
    }

    public BaseSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A user's pick counts for one item-selected call: a listener that is called again with the
     * same selection (one call from setSelection, one from the posted notifier) sees the code's.
     *
     * @return true when the current selection was picked by the user, false when the code set it
     */
    public boolean userMadeSelection() {
        boolean userSelection = mUserSelection;
        mUserSelection = false;
        return userSelection;
    }

    @Override
    public boolean performClick() {
        mUserOpened = true;
        return super.performClick();
    }

    @Override
    public void setSelection(int position) {
        mUserSelection = mUserOpened;
        mUserOpened = false;
        super.setSelection(position);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        mUserSelection = mUserOpened;
        mUserOpened = false;
        super.setSelection(position, animate);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The window gets its focus back when the popup closes; a pick was made before that, so a
        // popup closed without one ends the user's turn here.
        if (hasWindowFocus) {
            mUserOpened = false;
        }
    }
}
