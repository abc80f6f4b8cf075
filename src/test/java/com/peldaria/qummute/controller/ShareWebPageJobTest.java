/*
 * Opens Legal and the Terms of Use from the More tab, then picks Share from the menu. The activity
 * that starts wraps the share intent in EXTRA_INTENT, and its EXTRA_TEXT must begin with the
 * document's opening words. No sign-in is needed; only the brand is fetched.
 */
package com.peldaria.qummute.controller;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;

import org.junit.Test;

/** More tab, Legal, Terms of Use, Share: the text shared is the document's, from its first words. */
public class ShareWebPageJobTest extends BackendTestCase {

    @Test
    public void sharingTheTermsOfUseSendsItsText() {
        fetchBrand();
        BottomNavActivity nav = getStarted();
        ((BottomNavigationView) nav.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_nav_more);
        click(waitFor(nav, TextView.class, nav.getString(R.string.more_textview_label_legal)).get(0));
        click(waitFor(nav, TextView.class, "Terms of Use").get(0));
        waitForScreen(nav, LegalDocumentFragment.class);
        selectMenuItem(nav, nav.getString(R.string.global_button_label_share));

        Intent share = shadowOf(nav).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is also the assertion message, so a failure shows what was sent.
        assertTrue(text, text.startsWith("By using the service you agree"));
    }
}
