package com.peldaria.qummute.controller;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseEditText;

import org.junit.Test;

import java.util.List;

/** Signing in as a member does it: from the app's start, the Me tab's "Sign In" row, the form, its menu item. */
public class SignInJobTest extends BackendTestCase {

    @Test
    public void signInFromTheMeTab() {
        BottomNavActivity nav = getStarted();

        click(waitFor(nav, TextView.class, nav.getString(R.string.me_textview_label_sign_in)).get(0));
        waitForScreen(nav, SignInEmailFragment.class);
        List<View> fields = waitFor(nav, BaseEditText.class, null);
        ((BaseEditText) fields.get(0)).setText("alice@qummute.example");
        ((BaseEditText) fields.get(1)).setText("alice-pass-1");
        selectMenuItem(nav, nav.getString(R.string.global_button_label_sign_in));

        awaitEvent(User.SignInDoneMessage.class);
        assertTrue(User.get(mContext).isLoggedIn());
    }
}
