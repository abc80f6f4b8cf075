package com.peldaria.qummute.controller;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of every screen shown by BottomNavActivity. The navigation members delegate to the
 * BottomNavActivity methods of the same name and do nothing (or answer false/0) when the fragment
 * is not attached to one.
 */
public class BaseFragment extends Fragment {

    /**
     * Tag the fragment is registered under; the five tab fragments return their QM_ tab tags.
     */
    public String getTAG() {
        return "QM_" + getClass().getSimpleName();
    }

    /**
     * 1 shows the fragment in a tab container, 2 in the first overlay, 3 in the second overlay.
     */
    public int getFragmentContainerType() {
        return 1;
    }

    private BottomNavActivity bottomNavActivity() {
        FragmentActivity activity = getActivity();
        return (activity instanceof BottomNavActivity) ? (BottomNavActivity) activity : null;
    }

    /**
     * Closes this screen: one level of the back stack is popped, as Up does.
     */
    public void dismissFragment() {
        BottomNavActivity activity = bottomNavActivity();
        if (activity != null) {
            activity.onSupportNavigateUp();
        } else if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    public void showActionBar() {
        if (getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
    }

    /**
     * Paints the view with the activity's window background, so overlays hide what is beneath.
     */
    public void matchActivityBackgroundColor(View view) {
        if (view != null) {
            view.setBackgroundColor(getActivityBackgroundColor());
        }
    }

    /**
     * The theme's window background when it is a plain color, else its colorBackground; white
     * when neither is a color or no activity is attached.
     */
    public int getActivityBackgroundColor() {
        if (getActivity() != null) {
            TypedValue tv = new TypedValue();
            if (getActivity().getTheme().resolveAttribute(android.R.attr.windowBackground, tv, true) &&
                    tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return tv.data;
            }
            if (getActivity().getTheme().resolveAttribute(android.R.attr.colorBackground, tv, true) &&
                    tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return tv.data;
            }
        }
        return Color.WHITE;
    }

    /**
     * Callers may hold the screen as a plain Fragment (FAQsFragment); every screen is a
     * BaseFragment.
     */
    public void showFragment(Fragment fragment, boolean inOverlay) {
        BottomNavActivity activity = bottomNavActivity();
        if (activity != null && fragment instanceof BaseFragment) {
            activity.showFragment((BaseFragment) fragment, inOverlay);
        }
    }

    public void clearBackStack() {
        BottomNavActivity activity = bottomNavActivity();
        if (activity != null) {
            activity.clearBackStack();
        }
    }

    public boolean updateMeFragment() {
        BottomNavActivity activity = bottomNavActivity();
        return activity != null && activity.updateMeFragment();
    }

    public boolean updateTripsFragment() {
        BottomNavActivity activity = bottomNavActivity();
        return activity != null && activity.updateTripsFragment();
    }

    public boolean updateMoreFragment() {
        BottomNavActivity activity = bottomNavActivity();
        return activity != null && activity.updateMoreFragment();
    }

    public boolean updateRewardsFragment() {
        BottomNavActivity activity = bottomNavActivity();
        return activity != null && activity.updateRewardsFragment();
    }

    /**
     * Screens open in the first overlay (0 when none).
     */
    public int getOverlayBackStackCount() {
        BottomNavActivity activity = bottomNavActivity();
        return (activity != null) ? activity.getOverlayBackstackCount() : 0;
    }

    public void closeKeyboard() {
        if (getActivity() != null) {
            View focus = getActivity().getCurrentFocus();
            if (focus == null) {
                focus = getView();
            }
            hideKeyboardFrom(focus);
        }
    }

    public void closeKeyboard(Dialog dialog) {
        if (dialog != null && dialog.getWindow() != null) {
            View focus = dialog.getCurrentFocus();
            if (focus == null) {
                focus = dialog.getWindow().getDecorView();
            }
            hideKeyboardFrom(focus);
        }
    }

    public void showKeyboard() {
        if (getActivity() != null) {
            View focus = getActivity().getCurrentFocus();
            if (focus != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }
    }

    /**
     * Asks for the keyboard when the dialog's window takes focus (also before the dialog is shown).
     */
    public void showKeyboard(Dialog dialog) {
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            View focus = dialog.getCurrentFocus();
            if (focus != null) {
                InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }
    }

    private void hideKeyboardFrom(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * A dialog with the message and an OK button; no title when title is null.
     */
    public void showOKAlert(String title, String message) {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            if (title != null) {
                builder.setTitle(title);
            }
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        }
    }
}
