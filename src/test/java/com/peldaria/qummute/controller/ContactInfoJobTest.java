package com.peldaria.qummute.controller;

import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseEditText;
import com.peldaria.qummute.view.Format;

import org.junit.Test;

/** A signed-in member changes her phone: Me tab, its account menu item, Contact Info, the phone, a trip to another app and back, Save. */
public class ContactInfoJobTest extends BackendTestCase {

    @Test
    public void aChangedPhoneIsSavedAndFetchedAgain() {
        fetchBrand();
        assertNull(signIn("alice@qummute.example", "alice-pass-1"));

        BottomNavActivity nav = getStarted();
        selectMenuItem(nav, nav.getString(R.string.dashboard_access_account_menu_text));
        click(waitFor(nav, TextView.class, nav.getString(R.string.me_textview_label_contact_info)).get(0));
        waitForScreen(nav, ContactInfoFragment.class);
        BaseEditText phone = (BaseEditText) waitFor(nav, BaseEditText.class, Format.get().phoneNumber("9375550101")).get(0);
        phone.setText("9375550177");
        // Off to another app and back before Save; whatever the screen does on return is done first.
        pauseAndResume(nav);
        waitUntil(() -> !User.get(mContext).isGettingContactInfo());
        selectMenuItem(nav, nav.getString(R.string.global_button_label_save));
        awaitEvent(User.ChangedUserContactInfoMessage.class);

        // Saving also keeps the values in the app; a fresh sign-in shows what the server holds.
        User.get(mContext).signOut(mContext);
        awaitEvent(User.SignOutDoneMessage.class);
        assertNull(signIn("alice@qummute.example", "alice-pass-1"));
        User.get(mContext).fetchContactInfo(mContext, null);
        waitUntil(() -> "9375550177".equals(User.get(mContext).getPhone()));
    }
}
