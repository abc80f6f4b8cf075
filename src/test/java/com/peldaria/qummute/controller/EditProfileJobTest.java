package com.peldaria.qummute.controller;

import static org.junit.Assert.assertNull;

import android.widget.Button;
import android.widget.TextView;

import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseEditText;

import org.junit.Test;

/** A signed-in member changes his first name on the profile the Me tab opens, and saves it. */
public class EditProfileJobTest extends BackendTestCase {

    @Test
    public void aChangedFirstNameIsSavedAndFetchedAgain() {
        fetchBrand();
        assertNull(signIn("bob@qummute.example", "bob-pass-2"));
        BottomNavActivity nav = getStarted();

        selectMenuItem(nav, nav.getString(R.string.dashboard_access_account_menu_text));
        click(waitFor(nav, TextView.class, nav.getString(R.string.me_textview_label_profile)).get(0));
        waitForScreen(nav, ProfileNewFragment.class);
        ((BaseEditText) waitFor(nav, BaseEditText.class, "Bob").get(0)).setText("Robert");
        click(waitFor(nav, Button.class, nav.getString(R.string.global_button_label_save)).get(0));
        awaitEvent(User.ChangedProfileMessage.class);

        // Saving also keeps the values in the app; a fresh sign-in shows what the server holds.
        User.get(mContext).signOut(mContext);
        awaitEvent(User.SignOutDoneMessage.class);
        assertNull(signIn("bob@qummute.example", "bob-pass-2"));
        User.get(mContext).fetchProfile(mContext);
        waitUntil(() -> "Robert".equals(User.get(mContext).getFirstName()));
    }
}
