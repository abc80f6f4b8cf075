/*
 * Puts a member on the signed-in member's do-not-contact list through the model, checks that the
 * Preferences screen lists him, and then checks that a member search with no match shows the
 * no-matches text.
 */
package com.peldaria.qummute.controller;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.DoNotContact;
import com.peldaria.qummute.model.Member;

import org.junit.Test;

/** More tab, Preferences: the member's do-not-contact list, with the member she put on it; adding searches members. */
public class DoNotContactJobTest extends BackendTestCase {

    @Test
    public void preferencesListTheMembersSheDoesNotWantToHearFrom() {
        fetchBrand();
        signIn("alice@qummute.example", "alice-pass-1");
        // Only the member id is set, taken from the backend's store by email; that is enough to
        // add him to the list.
        Member bob = new Member();
        bob.setMemberId(mBackend.store().memberByEmail("bob@qummute.example").id());
        DoNotContact.get().addDoNotContact(mContext, bob);
        // The add is finished on the server before the app starts, so the screen has to show Bob
        // when it loads.
        awaitEvent(DoNotContact.AddDoNotContactDoneMessage.class);

        BottomNavActivity nav = getStarted();
        ((BottomNavigationView) nav.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_nav_more);
        click(waitFor(nav, TextView.class, nav.getString(R.string.more_textview_label_preferences)).get(0));
        waitForScreen(nav, DoNotContactFragment.class);
        // Finding the name is the check that the list shows him.
        waitFor(nav, TextView.class, "Bob Baker");

        // Add: a name that matches no member says so.
        selectMenuItem(nav, nav.getString(R.string.global_button_label_add));
        // Add opens the member search screen.
        waitForScreen(nav, SelectMemberFragment.class);
        ((EditText) nav.findViewById(R.id.search_edit_text)).setText("Nobody Known");
        // isShown checks that the no-matches text is visible, not only present in the layout.
        assertTrue(waitFor(nav, TextView.class, nav.getString(R.string.select_member_textview_no_matches)).get(0).isShown());
    }
}
