package com.peldaria.qummute.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.User;

import org.junit.Test;

/**
 * A signed-in member signs out: the Me tab's account menu item, its Sign Out row; the tab then offers "Sign In"
 * again.
 */
public class SignOutJobTest extends BackendTestCase {

    @Test
    public void signingOutShowsTheSignInRow() {
        fetchBrand();
        assertNull(signIn("alice@qummute.example", "alice-pass-1"));
        BottomNavActivity nav = getStarted();
        waitForScreen(nav, MeFragment.class);

        selectMenuItem(nav, nav.getString(R.string.dashboard_access_account_menu_text));
        click(waitFor(nav, TextView.class, nav.getString(R.string.me_textview_label_sign_out)).get(0));

        awaitEvent(User.SignOutDoneMessage.class);
        assertFalse(User.get(mContext).isLoggedIn());
        waitFor(nav, TextView.class, nav.getString(R.string.me_textview_label_sign_in));
    }
}
