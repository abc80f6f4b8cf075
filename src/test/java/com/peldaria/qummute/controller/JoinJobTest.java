package com.peldaria.qummute.controller;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseEditText;

import org.junit.Test;

import java.util.List;

/** Joining as a new member: from the app's start, the Me tab's "Join" row, the join form, its menu item. */
public class JoinJobTest extends BackendTestCase {

    @Test
    public void joinFromTheMeTabSignsTheNewMemberIn() {
        BottomNavActivity nav = getStarted();

        click(waitFor(nav, TextView.class, nav.getString(R.string.me_textview_label_join)).get(0));
        // The region has partner organizations: the list comes first; "not sure" joins without one.
        click(waitFor(nav, TextView.class, nav.getString(R.string.partner_orgs_label_not_sure)).get(0));
        waitForScreen(nav, JoinEmailFragment.class);
        List<View> fields = waitFor(nav, BaseEditText.class, null);
        ((BaseEditText) fields.get(0)).setText("Quinn");
        ((BaseEditText) fields.get(1)).setText("Newcomer");
        ((BaseEditText) fields.get(2)).setText("quinn@qummute.example");
        ((BaseEditText) fields.get(3)).setText("quinn-pass-9");
        selectMenuItem(nav, nav.getString(R.string.global_button_label_submit));

        awaitEvent(User.JoinDoneMessage.class);
        assertTrue(User.get(mContext).isLoggedIn());
        User.get(mContext).signOut(mContext);
        awaitEvent(User.SignOutDoneMessage.class);
        assertNull(signIn("quinn@qummute.example", "quinn-pass-9"));
    }
}
