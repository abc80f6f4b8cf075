package com.peldaria.qummute.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.User;

import org.junit.Test;

/**
 * A signed-in member signs out through the Me tab's goto-sign-out flag (the one sign-out route the app has);
 * the tab then offers "Sign In" again.
 */
public class SignOutJobTest extends BackendTestCase {

    @Test
    public void signingOutShowsTheSignInRow() {
        fetchBrand();
        assertNull(signIn("alice@qummute.example", "alice-pass-1"));
        BottomNavActivity nav = getStarted();
        waitForScreen(nav, MeFragment.class);

        // MeFragment.newInstance's 33rd flag is gotoSignOut.
        nav.changeBottomNavFragment(MeFragment.newInstance(null, 0, 0,
                false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false,
                false, false, true, false, false, false, false, false, false));

        awaitEvent(User.SignOutDoneMessage.class);
        assertFalse(User.get(mContext).isLoggedIn());
        waitFor(nav, TextView.class, nav.getString(R.string.me_textview_label_sign_in));
    }
}
