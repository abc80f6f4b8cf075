/*
 * Changes a signed-in member's password through the account menu and proves the change on the
 * server by signing out and signing in with the new password. Each step waits for its model
 * message before the next one starts.
 */
package com.peldaria.qummute.controller;

import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseEditText;

import org.junit.Test;

import java.util.List;

/** A signed-in member changes her password: Me tab, its account menu item, Password, the three fields, Save. */
public class ChangePasswordJobTest extends BackendTestCase {

    @Test
    public void theNewPasswordSignsHerIn() {
        fetchBrand();
        assertNull(signIn("alice@qummute.example", "alice-pass-1"));

        BottomNavActivity nav = getStarted();
        selectMenuItem(nav, nav.getString(R.string.dashboard_access_account_menu_text));
        click(waitFor(nav, TextView.class, nav.getString(R.string.me_textview_label_password)).get(0));
        waitForScreen(nav, PasswordFragment.class);
        // The three fields are taken in on-screen order: current password, new password, then its
        // confirmation.
        List<View> fields = waitFor(nav, BaseEditText.class, null);
        ((BaseEditText) fields.get(0)).setText("alice-pass-1");
        ((BaseEditText) fields.get(1)).setText("alice-pass-2");
        ((BaseEditText) fields.get(2)).setText("alice-pass-2");
        selectMenuItem(nav, nav.getString(R.string.global_button_label_save));
        // Waiting for this message makes sure the server has the new password before sign-out.
        awaitEvent(User.ChangePasswordDoneMessage.class);

        User.get(mContext).signOut(mContext);
        // Sign-out has to finish before the next sign-in, or the two could overlap.
        awaitEvent(User.SignOutDoneMessage.class);
        // A null result means the new password was accepted.
        assertNull(signIn("alice@qummute.example", "alice-pass-2"));
    }
}
