package com.peldaria.qummute.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseEditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Joining as a new member: from the app's start, the Me tab's "Join" row, the join form, its menu item; an e-mail
 * already in use is offered the sign-in form.
 */
public class JoinJobTest extends BackendTestCase {

    /** From the app's start, fills the join form with first name, last name, e-mail and password, and submits it. */
    private BottomNavActivity submitJoinForm(String... values) {
        BottomNavActivity nav = getStarted();

        click(waitFor(nav, TextView.class, nav.getString(R.string.me_textview_label_join)).get(0));
        // The region has partner organizations: the list comes first; "not sure" joins without one.
        click(waitFor(nav, TextView.class, nav.getString(R.string.partner_orgs_label_not_sure)).get(0));
        waitForScreen(nav, JoinEmailFragment.class);
        List<View> fields = waitFor(nav, BaseEditText.class, null);
        for (int i = 0; i < values.length; i++) {
            ((BaseEditText) fields.get(i)).setText(values[i]);
        }
        selectMenuItem(nav, nav.getString(R.string.global_button_label_submit));
        return nav;
    }

    @Test
    public void joinFromTheMeTabSignsTheNewMemberIn() {
        submitJoinForm("Quinn", "Newcomer", "quinn@qummute.example", "quinn-pass-9");

        awaitEvent(User.JoinDoneMessage.class);
        assertTrue(User.get(mContext).isLoggedIn());
        User.get(mContext).signOut(mContext);
        awaitEvent(User.SignOutDoneMessage.class);
        assertNull(signIn("quinn@qummute.example", "quinn-pass-9"));
    }

    @Test
    public void anEmailInUseOffersTheSignInForm() {
        BottomNavActivity nav = submitJoinForm("Alice", "Again", "alice@qummute.example", "alice-pass-1");

        awaitEvent(User.EmailCheckInUseMessage.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitForScreen(nav, SignInEmailFragment.class);
        assertEquals("alice@qummute.example", ((BaseEditText) waitFor(nav, BaseEditText.class, null).get(0)).getText().toString());
    }
}
